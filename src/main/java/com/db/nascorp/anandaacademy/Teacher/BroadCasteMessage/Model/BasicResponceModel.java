/*
 * Gson target for a response whose only mapped key is "data"; it has a getter and no setter.
 */
package com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasicResponceModel {

    @SerializedName("data")
    @Expose
    private Datap data;

    public Datap getData() {
        return data;
    }
}

/*
 * Top-level Gson wrapper for the broadcast response. It reads only the "data" key into Data, and
 * getData returns null when that key is absent.
 */
package com.db.nascorp.anandaacademy.Student.BroadCasteCommunication.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelClass {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}

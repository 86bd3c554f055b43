/*
 * Gson model that holds one instruction text from the JSON key "instruction".
 */
package com.db.nascorp.anandaacademy.Student.StudentTest.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Instructions {

    @SerializedName("instruction")
    @Expose
    private String instruction;

    public String getInstruction() {
        return instruction;
    }
}

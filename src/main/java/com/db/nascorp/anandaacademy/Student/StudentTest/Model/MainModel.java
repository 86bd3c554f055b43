/*
 * Gson model whose getData returns the object under "data" read as ExamModel, or null when that
 * key is absent.
 */
package com.db.nascorp.anandaacademy.Student.StudentTest.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainModel {

    @SerializedName("data")
    @Expose
    private ExamModel data;

    public ExamModel getData() {
        return data;
    }
}

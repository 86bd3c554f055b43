package com.db.nascorp.anandaacademy.Student.StudentTest.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Question {

    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("statusId")
    @Expose
    private Integer statusId;
    @SerializedName("options")
    @Expose
    private List<Option> options = null;

    public String getQuestion() {
        return question;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public List<Option> getOptions() {
        return options;
    }
}

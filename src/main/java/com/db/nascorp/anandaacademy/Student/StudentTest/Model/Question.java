/*
 * Gson model of one test question with its options. multiple says whether several options may be
 * chosen, and statusId can be changed locally through its setter. Gson's use of the implicit
 * constructor keeps multiple false, and options null, when those keys are missing.
 */
package com.db.nascorp.anandaacademy.Student.StudentTest.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Question {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("question")
    @Expose
    private String question;
    /**
     * statusId is the only server value with a setter, so question status can be updated in place.
     */
    @SerializedName("statusId")
    @Expose
    private Integer statusId;
    /**
     * True when several options may be chosen (check boxes), false for one (radio buttons).
     */
    @SerializedName("multiple")
    @Expose
    private Boolean multiple = false;
    /**
     * The list stays null when the JSON has no "options" key, so readers must handle null as well
     * as an empty list.
     */
    @SerializedName("options")
    @Expose
    private List<Option> options = null;

    public Integer getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    public Boolean getMultiple() {
        return multiple;
    }

    public List<Option> getOptions() {
        return options;
    }
}

/*
 * Gson target for a test reply holding the "questions", "instructions" and "exams" arrays; a list
 * stays null when its key is absent from the JSON, and only exams can be replaced after parsing.
 */
package com.db.nascorp.anandaacademy.Student.StudentTest.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamModel {
    @SerializedName("questions")
    @Expose
    private List<Question> questions = null;
    @SerializedName("instructions")
    @Expose
    private List<Instructions> instructions = null;
    @SerializedName("exams")
    @Expose
    private List<Exam> exams = null;

    public List<Question> getQuestions() {
        return questions;
    }

    public List<Instructions> getInstructions() {
        return instructions;
    }

    public List<Exam> getExams() {
        return exams;
    }

    public void setExams(List<Exam> exams) {
        this.exams = exams;
    }
}

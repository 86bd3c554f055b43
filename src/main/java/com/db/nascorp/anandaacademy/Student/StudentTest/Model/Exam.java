/*
 * Gson model of one exam entry, with each field bound to its JSON key by @SerializedName. @Expose
 * matters only when the Gson instance filters on it. All values are kept as the server's strings,
 * with no parsing of dates, durations or ids, and the getters are read-only.
 */
package com.db.nascorp.anandaacademy.Student.StudentTest.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Exam {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("publishId")
    @Expose
    private String publishId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("subject")
    @Expose
    private String subject;
    /**
     * Duration and time stay text, so any arithmetic on them needs parsing by the caller.
     */
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("time")
    @Expose
    private String time;

    /**
     * There are no setters, so values come only from deserialization; keys absent from the JSON
     * leave their fields null.
     */
    public String getId() {
        return id;
    }

    public String getPublishId() {
        return publishId;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getSubject() {
        return subject;
    }

    public String getDuration() {
        return duration;
    }

    public String getTime() {
        return time;
    }
}

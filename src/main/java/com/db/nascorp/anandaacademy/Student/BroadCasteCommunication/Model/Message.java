/*
 * Maps one broadcast message from JSON through Gson. Each field takes the JSON key named in its
 * SerializedName, and the getters expose the values read-only. A key missing from the JSON leaves
 * its field null, id included, since it is a boxed Integer. The attachment is parsed into the
 * group chat Attachment model.
 */
package com.db.nascorp.anandaacademy.Student.BroadCasteCommunication.Model;

import com.db.nascorp.anandaacademy.Student.GroupChat.Model.Attachment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("createdBy")
    @Expose
    private String createdBy;
    @SerializedName("attachment")
    @Expose
    private Attachment attachment;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Attachment getAttachment() {
        return attachment;
    }
}

/*
 * Mutable holder for one group communication message, filled through its setters and read back
 * through its getters. It does no parsing or checking of its own, so every value is exactly what
 * the caller stored.
 */
package com.db.nascorp.anandaacademy.Student.GroupChat.Model;

/**
 * One group communication message. attachment is the attachment JSON object as text, or "" when
 * there is none.
 */
public class CommunicationModel {
    /**
     * The only numeric field; date, status and the rest are kept as text, so any formatting or
     * comparison is left to the code that reads them.
     */
    private int comId;
    private String date;
    private String title;
    private String desc;
    private String sms;
    private String createdBy;
    private String status;
    private String attachment;

    public int getComId() {
        return comId;
    }

    public void setComId(int comId) {
        this.comId = comId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAttachment() {
        return attachment;
    }

    /**
     * Stores the text as given. An empty string means "no attachment", so readers must test for
     * that rather than for null alone.
     */
    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
}

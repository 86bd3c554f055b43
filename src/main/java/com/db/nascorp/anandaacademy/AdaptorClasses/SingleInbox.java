/*
 * A plain holder for one message of a conversation. The text fields start as "", so a field that
 * was never set reads back empty rather than null, while readId stays null until it is set.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

/**
 * One message of a conversation. The attachment is the attachments JSON array as text, or "abc"
 * when the message has none.
 */
public class SingleInbox {
    private String subject = "";
    private String time = "";
    private String from = "";
    private String msg = "";
    private String attachment = "";
    /**
     * A boxed Integer, so null means no read id was stored, and unboxing an unset value into an
     * int throws NullPointerException.
     */
    private Integer readId;

    public Integer getReadId() {
        return readId;
    }

    public void setReadId(Integer readId) {
        this.readId = readId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The accessor names are spelled differently from the field, but they read and write the same
     * attachment field.
     */
    public String get_attatchment() {
        return attachment;
    }

    public void set_attatchment(String attatchment) {
        this.attachment = attatchment;
    }
}

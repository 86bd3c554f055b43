/*
 * Holds one message's subject, son, from, msg, attachment and readId. The strings start as empty
 * text, while readId stays null until it is set.
 */
package com.db.nascorp.anandaacademy.Teacher;

class Outbox_pojo {
    private String subject = "";
    private String son = "";
    private String from="";
    private String msg="";
    private Integer  readId;

    public Integer getReadId() {
        return readId;
    }

    public void setReadId(Integer readId) {
        this.readId = readId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
    public void setSon(String son) {
        this.son = son;
    }
    public void setFrom(String from) {
        this.from = from;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getSubject() {
        return this.subject;
    }
    public String getFrom() {
        return this.from;
    }
    public String getSon() {
        return this.son;
    }
    public String getMsg() {
        return this.msg;
    }
    /**
     * The attachment text is read and written only through set_attatchment and get_attatchment.
     */
    private String attachment = "";
    public void set_attatchment(String attatchment) {
        this.attachment = attatchment;
    }
    public String get_attatchment() {
        return this.attachment;
    }
}

/*
 * Holds one inbox message as plain strings set one by one through setters. subject starts as the
 * empty string, so getSubject returns "" rather than null until setSubject is called; every other
 * field starts null. Fields such as section, sectionName and attachment are declared among the
 * methods, but Java lets them be used anywhere in the class.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

public class Custom_Inbox {
    /**
     * Starting at "" lets callers use the subject without a null check; calling setSubject with
     * null gives up that guarantee.
     */
    private String subject = "";
    private String from;
    private String image;
    private String senton;
    private String recOn;
    private String msgId;
    private String msgStatus;
    private String  to;


    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSubject() {
        return subject;
    }

    public String getSenton() {
        return senton;
    }
    public void setSenton(String senton) {
        this.senton = senton;
    }

    private String section;

    public void setSection(String section) {
        this.section = section;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setFrom(String from) {
        this.from=from;
    }

    public void setMsgId(String msgId) {

        this.msgId=msgId;
    }

    public void setMsgStatus(String msgStatus) {

        this.msgStatus=msgStatus;
    }

    public void setRecOn(String recOn) {
        this.recOn=recOn;
    }

    public String getFrom() {
        return from;
    }

    public String getRecOn() {
        return recOn;
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * sectionName is a separate field from section, and each has its own setter.
     */
    private String sectionName;

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
    /**
     * Writes attachment, whose declaration comes below this method.
     */
    public  void  set_attatchment(String attatchment){
        attachment=attatchment;
    }

    private String attachment;

    private String id;
    private String initial;

    public void setInitial(String initial) {
        this.initial = initial;
    }
    public String getInitial() {
        return initial;
    }

    public void setId(String id) {
        this.id = id;
    }
}

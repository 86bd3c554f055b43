/*
 * A plain holder for one inbox row: the message id, sender, subject and received time are stored
 * as strings by the setters with no checks.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

/**
 * One row of a student's inbox.
 */
public class InboxMessage {
    /**
     * A string, not a number, so no parsing or range rule applies here.
     */
    private String mid;
    private String status;
    /**
     * Kept as the text it was given, because this class does no date parsing.
     */
    private String recieved;
    private String from;
    private String subject;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRecieved() {
        return recieved;
    }

    public void setRecieved(String recieved) {
        this.recieved = recieved;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}

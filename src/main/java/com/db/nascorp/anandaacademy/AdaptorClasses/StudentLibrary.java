/*
 * Plain holder for one library record's six string fields, filled through setters and read by
 * StudentLibraryAdaptor.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

public class StudentLibrary {
    /**
     * There is no constructor, so each getter returns null until its setter has been called.
     */
    private String no,title,issue,dued,type,dates;

    public void setNo(String no) {
        this.no = no;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public void setDued(String dued) {
        this.dued = dued;
    }

    public String getNo() {
        return no;
    }

    public String getTitle() {
        return title;
    }

    public String getIssue() {
        return issue;
    }

    public String getDued() {
        return dued;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getType() {
        return type;
    }

    public String getDates() {
        return dates;
    }
}

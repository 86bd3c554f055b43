/*
 * A plain mutable bean: each setter stores its value unchanged and the matching getter returns it,
 * with no parsing or checks. A field that was never set stays null, or 0 for the id.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

/**
 * Holder for one circular (title, date, description, attachment JSON text, read status and id).
 */
public class Custom_Circulars {
    /**
     * Zero until setId is called, so an unset holder looks the same as one whose id really is 0.
     */
    private int id;
    private String status;
    private String title;
    private String desc;
    private String cdate;
    /**
     * Kept as raw text, because nothing in this class parses the attachment JSON.
     */
    private String attatchment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getAttatchment() {
        return attatchment;
    }

    public void setAttatchment(String attatchment) {
        this.attatchment = attatchment;
    }
}

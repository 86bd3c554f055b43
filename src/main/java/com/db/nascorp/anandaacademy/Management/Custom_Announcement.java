/*
 * A plain holder for one announcement's fields: the accessors store and return the values
 * unchanged, with no parsing or validation.
 */
package com.db.nascorp.anandaacademy.Management;

/**
 * One announcement.
 */
public class Custom_Announcement {
    /**
     * Zero until setId is called, while the date and status stay plain strings with no date
     * parsing.
     */
    private int id;
    private String title;
    private String desc;
    private String date;
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

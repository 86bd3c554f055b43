/*
 * Holds one leave record as strings set one by one and read back unchanged. CustomLeaveAdaptor
 * reads leavStatus, leavby, leavreason, fdate and tdate through the getters; every field starts
 * null.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

public class Custom_Leave {
    private String descs;
    private String status;
    private String dates;
    private String reasons;
    private String fdate;
    private String tdate;
    private String leavby;
    private String leavreason;
    private String leavStatus;
    private String leaveBy;



    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Writes leaveBy, a separate field from the leavby that getLeavby returns.
     */
    public void setLeaveBy(String leaveBy) {
        this.leaveBy = leaveBy;
    }

    public void setReasons(String reasons) {
        this.reasons = reasons;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public void setFdate(String fdate) {
        this.fdate = fdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public void setLeavreason(String leavreason) {
        this.leavreason = leavreason;
    }

    public void setLeavStatus(String leavStatus) {
        this.leavStatus = leavStatus;
    }

    /**
     * CustomLeaveAdaptor calls equals on this value, so it must not be null by the time a row is
     * drawn, and an empty string hides the row's "By" line.
     */
    public void setLeavby(String leavby) {
        this.leavby = leavby;
    }

    public String getLeavStatus() {
        return leavStatus;
    }

    public String getLeavby() {
        return leavby;
    }

    public String getLeavreason() {
        return leavreason;
    }

    /**
     * fdate and tdate are shown as stored with " to " between them, so their format is up to
     * whoever sets them.
     */
    public String getFdate() {
        return fdate;
    }

    public String getTdate() {
        return tdate;
    }
}

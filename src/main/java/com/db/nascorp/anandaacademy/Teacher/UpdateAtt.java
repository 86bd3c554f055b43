/*
 * Holds one student's attendance update data as strings: service, status and student identifiers,
 * names and remarks. Values are set one at a time through the setters with no checks, so any field
 * may be null. Getters exist for only some fields. initial, pid and Remark_Data are written by
 * setters and read only by toString.
 */
package com.db.nascorp.anandaacademy.Teacher;

public class UpdateAtt {
    private String serid;
    private String remark;
    private String statusid;
    private String statusname;

    public void setSerid(String serid) {
        this.serid = serid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatusid(String statusid) {
        this.statusid = statusid;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setEnrollno(String enrollno) {
        this.enrollno = enrollno;
    }

    public void setSName(String SName) {
        this.SName = SName;
    }

    /**
     * Unlike the other setters, this one assigns the field without this., which works because the
     * parameter name differs in case.
     */
    public void setRemark_Data(String remark_Data) {
        Remark_Data = remark_Data;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSName() {
        return SName;
    }

    public String getSid() {
        return sid;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatusid() {
        return statusid;
    }

    public String getStatusname() {
        return statusname;
    }

    public String getSerid() {
        return serid;
    }

    private String sid;
    private String initial;
    private String enrollno;

    /**
     * Prints all ten fields as name='value', showing null for any field never set. A fresh holder,
     * for example, prints serid='null'.
     */
    @Override
    public String toString() {
        return "UpdateAtt{" +
                "serid='" + serid + '\'' +
                ", remark='" + remark + '\'' +
                ", statusid='" + statusid + '\'' +
                ", statusname='" + statusname + '\'' +
                ", sid='" + sid + '\'' +
                ", initial='" + initial + '\'' +
                ", enrollno='" + enrollno + '\'' +
                ", SName='" + SName + '\'' +
                ", pid='" + pid + '\'' +
                ", Remark_Data='" + Remark_Data + '\'' +
                '}';
    }

    private String SName;
    private String pid;

    public String getEnrollno() {
        return enrollno;
    }

    private String Remark_Data;
}

/*
 * Holds one row of the admCommAll mail list. CommunicationAll.getMatchList fills it from JSON
 * fields. The list adaptor reads it, and the item click handler passes getMsgId on to CAllDetail.
 */
package com.db.nascorp.anandaacademy.Management;

public class CAll_Pojo {


    private String msgId;

    private String status;

    private String intial;
    private String from;
    private String mto;
    private String recivon;
    /**
     * Only subject has a default of "", so getSubject returns non-null before setSubject is
     * called, while the other getters return null until they are set.
     */
    private String subject = "";
    private String img;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMto(String mto) {
        this.mto = mto;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIntial(String intial) {
        this.intial = intial;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRecivon(String recivon) {
        this.recivon = recivon;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getIntial() {
        return intial;
    }

    public String getFrom() {
        return from;
    }

    public String getMto() {
        return mto;
    }

    public String getRecivon() {
        return recivon;
    }

    public String getSubject() {
        return subject;
    }

    public String getImg() {
        return img;
    }

    public String getMsgId() {
        return msgId;
    }


}

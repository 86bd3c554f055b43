/*
 * Holds one leave request parsed from the server's JSON, plus leave-balance counts; every field is
 * a String that stays null until its setter runs. SelfLeaveFragment sets only the keys present in
 * each JSON object, and SelfLeaveAdaptor and the fragment's click handler read them back through
 * the getters.
 */
package com.db.nascorp.anandaacademy.Teacher;

public class SelfLeaveData {

    private String id;
    private String rsn;
    private String froms;
    private String tos;
    private String type;
    private String desc;
    private String status;
    private String toType;
    private String fromType;

    /**
     * Leave counts kept as the text received, filled through set_balance, set_used_leave and
     * set_allowed; nothing here converts them to numbers.
     */
    private String balance_leave;
    private String used_leave;
    private String allowed_leave;

    public void setToType(String toType){
        this.toType = toType;
    }
    public void setFromType(String fromType){
        this.fromType = fromType;
    }


    public void  setEmp(String Emp){
        this.emp= Emp;
    }
    private String emp;


    /**
     * Returns the value stored from the JSON "url" key, or null when that key was absent.
     */
    public String getUrls() {
        return urls;
    }

    private String urls;


    public void setFroms(String froms) {
        this.froms = froms;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTos(String tos) {
        this.tos = tos;
    }

    public void setRsn(String rsn) {
        this.rsn = rsn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public String getRsn() {
        return rsn;
    }

    public String getFroms() {
        return froms;
    }

    public String getTos() {
        return tos;
    }

    public String getEmp() {
        return emp;
    }

    /**
     * Null when the JSON had no "status" key; SelfLeaveAdaptor calls contains on this value, so it
     * needs it set.
     */
    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public void set_balance(String balance_leave){
        this.balance_leave = balance_leave;
    }
    public void set_used_leave(String used_leave){
        this.used_leave = used_leave;
    }

    public String get_balance(){
        return balance_leave;
    }
    public String get_used_leave(){
        return used_leave ;
    }

    public void set_allowed(String allowed_leave){
        this.allowed_leave = allowed_leave;
    }
    public String get_allowed(){
        return allowed_leave;
    }



}

/*
 * Carries one student's profile details as strings for the student search list. A caller sets them
 * from parsed data, and list or detail code reads them back. Nothing is validated or converted, so
 * every getter returns the last value set, or null. sid, pid, initial and labels have setters
 * only, so no outside code can read them back through this class.
 */
package com.db.nascorp.anandaacademy.Management;

/**
 * One student of the student search list. datas and labels are the enrollment number's "data"
 * and "label"; teacher is the class teacher.
 */
public class StudentPojo {
    private String sid;
    private String pid;
    private String name;
    private String mname;
    private String fname;
    private String img;
    private String classe;
    private String section;
    private String initial;
    private String email;
    private String address;
    /**
     * rollno and mnumber are text, so a roll number or phone number keeps any leading zeros or
     * separators exactly as given.
     */
    private String rollno;
    private String mnumber;
    private String teacher;
    private String datas;
    private String labels;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRollno() {
        return rollno;
    }

    public void setRollno(String rollno) {
        this.rollno = rollno;
    }

    public String getMnumber() {
        return mnumber;
    }

    public void setMnumber(String mnumber) {
        this.mnumber = mnumber;
    }

    /**
     * Reads the teacher field. The getter's name differs from its setter's, so callers pair
     * getClassTeacher with setTeacher.
     */
    public String getClassTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    /**
     * Returns the enrollment value exactly as set, with no formatting and no label attached.
     */
    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }
}

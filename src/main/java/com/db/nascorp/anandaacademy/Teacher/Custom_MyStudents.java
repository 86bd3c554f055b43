/*
 * Holds one student record as plain string fields for the teacher screens, among them name,
 * rollno, classes, section, email, address, img and classTeacher. Every field starts as null and
 * changes only through its setter. Nothing is validated, trimmed or converted, so a getter returns
 * exactly the last string set, or null. sid, pid, rollno and initial can be set but have no getter
 * here, so other code cannot read them back through this class.
 */
package com.db.nascorp.anandaacademy.Teacher;

public class Custom_MyStudents {
    private String address;
    private String img;
    private String name;
    private String rollno;
    /**
     * classes and section are stored as separate strings; callers join them when they need a
     * combined label.
     */
    private String classes;
    private String section;
    private String email;
    private String mnumber;
    private String fname;
    private String mname;
    private String enroll;
    private String sid;
    private String pid;
    private String initial;
    /**
     * Set and read independently of every other field; nothing here derives it from classes or
     * section.
     */
    private String classTeacher;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }
    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSection(String section) {
        this.section = section;
    }
    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRollno(String rollno) {
        this.rollno = rollno;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMnumber(String mnumber) {
        this.mnumber = mnumber;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getName() {
        return name;
    }

    public void setEnroll(String enroll) {
        this.enroll = enroll;
    }

    public String getEnroll() {
        return enroll;
    }

    public String getClasses() {
        return classes;
    }

    public String getSection() {
        return section;
    }

    public String getImg() {
        return img;
    }

    public String getAddress() {
        return address;
    }

    public String getMname() {
        return mname;
    }

    public String getFname() {
        return fname;
    }

    public String getMnumber() {
        return mnumber;
    }

    public String getEmail() {
        return email;
    }

    public void setClassTeacher(String classTeacher) {
        this.classTeacher = classTeacher;
    }

    public String getClassTeacher() {
        return classTeacher;
    }
}

/*
 * Holds one record of teacher, subject, class, section, student, employee and assignment values,
 * filled by setters and read back by getters with no checks and no derived values. Each field
 * starts null until its setter is called. CustomTeachers reads only tname to draw its rows.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

public class CustomTeachersPojo {
    /**
     * Ids are kept as strings, so they compare with equals and sort as text: "10" sorts before
     * "9".
     */
    private String sid;
    private  String subid;
    private String subjname;
    private String clasid;
    private String sectionid;
    /**
     * Unlike the other fields, id is typed Object.
     */
    private Object id;
    private String tname;
    private String employeeid;
    private String employeename;
    private String tid;
    private String cid;
    private String classid;
    private String studentname;
    private String stid;
    private String classname;
    private String sectionname;
    private String assignid;
    private String typename;

    /**
     * This is the value CustomTeachers shows in each row.
     */
    public void setTname(String tname) {
        this.tname = tname;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTname() {
        return tname;
    }

    public String getTid() {
        return tid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

    public String getStid() {
        return stid;
    }

    /**
     * classid is read back by getClassid.
     */
    public void setClassid(String classid) {
        this.classid = classid;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClassname() {
        return classname;
    }

    public String getClassid() {
        return classid;
    }

    public void setSectionname(String sectionname) {
        this.sectionname = sectionname;
    }

    /**
     * Writes clasid, a field separate from classid, so getClassid does not return this value.
     */
    public void setClasid(String clasid) {
        this.clasid = clasid;
    }

    public void setSectionid(String sectionid) {
        this.sectionid = sectionid;
    }

    public String getSectionname() {
        return sectionname;
    }

    public String getSectionid() {
        return sectionid;
    }

    public void setStudentname(String studentname) {
        this.studentname = studentname;
    }

    public String getStudentname() {
        return studentname;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public Object getid() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public void setAssignid(String assignid) {
        this.assignid = assignid;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getTypename() {
        return typename;
    }

    public String getAssignid() {
        return assignid;
    }
    public String getSubjname() {
        return subjname;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubjname(String subjname) {
        this.subjname = subjname;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }
    /**
     * employeename and employeeid are kept apart from tname and tid, and each pair has its own
     * setters and getters.
     */
    public void setEmployeename(String employeename) {
        this.employeename = employeename;
    }

    public void setEmployeeid(String employeeid) {
        this.employeeid = employeeid;
    }

    public String getEmployeename() {
        return employeename;
    }

    public String getEmployeeid() {
        return employeeid;
    }

}

/*
 * Holds one outbox record as plain fields: id, to, subject, senton, names, classes, section,
 * dates, types, desc, attatchm, lastsubmit, assignid, initial and readId. All fields start as null
 * and change only through their setters, with no checks or conversion. readId is the only
 * non-string field. dates has a setter but no getter in this class.
 */
package com.db.nascorp.anandaacademy.Teacher;

public class Custom_TeacherOutbox {
    private String id;
    private String to;
    private String subject;
    private String senton;
    private String initial;
    private String names;
    /**
     * Because it is a boxed Integer, it stays null until set instead of defaulting to zero.
     */
    private Integer readId;
    private String classes;
    private String dates;
    private String types;
    private String section;
    /**
     * Kept as the raw string it was given; this class does not parse or split it.
     */
    private String attatchm;
    private String desc;
    private String lastsubmit;
    private String assignid;

    /**
     * Returns null when setReadId was never called, so unboxing the result to an int without a
     * check would throw NullPointerException.
     */
    public Integer getReadId() {
        return readId;
    }

    public void setReadId(Integer readId) {
        this.readId = readId;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setSenton(String senton) {
        this.senton = senton;
    }

    public String getInitial() {
        return initial;
    }

    public String getTo() {
        return to;
    }

    public String getSubject() {
        return subject;
    }

    public String getSenton() {
        return senton;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public void setLastsubmit(String lastsubmit) {
        this.lastsubmit = lastsubmit;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getNames() {
        return names;
    }

    public String getClasses() {
        return classes;
    }

    public String getTypes() {
        return types;
    }

    public String getSection() {
        return section;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getLastsubmit() {
        return lastsubmit;
    }

    public void setAttatchm(String attatchm) {
        this.attatchm = attatchm;
    }

    public String getAttatchm() {
        return attatchm;
    }

    public void setAssignid(String assignid) {
        this.assignid = assignid;
    }

    public String getAssignid() {
        return assignid;
    }

    public String getId() {
        return id;
    }
}

/*
 * Holds one birthday entry's name, enrolment, class, section, initials and date of birth as
 * strings, each set by its own setter and returned unchanged by its getter; every field starts
 * null.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

public class Custom_Birthday {
    private String name;
    private String enroll;
    private String aClass;
    private String initials;
    private String section;
    private String sectionFull;
    private String classe;
    private String dob;

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public void setEnroll(String enroll) {
        this.enroll = enroll;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes aClass, not classe; getClasse returns classe, which only setClasse sets.
     */
    public void setClass(String aClass) {
        this.aClass = aClass;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setSectionFull(String sectionFull) {
        this.sectionFull = sectionFull;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    public String getName() {
        return name;
    }

    public String getEnroll() {
        return enroll;
    }

    public String getClasse() {
        return classe;
    }

    public String getSection() {
        return section;
    }

    /**
     * Returns dob as stored, with no parsing.
     */
    public String getDob() {
        return dob;
    }

    public String getInitials() {
        return initials;
    }
}

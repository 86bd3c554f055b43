/*
 * Holds one homework item as plain strings, filled by InformativeFrag from the empAssignments
 * JSON. Only descripts and attatchmentd start as empty strings; the other fields stay null until a
 * setter is called.
 */
package com.db.nascorp.anandaacademy.Teacher;

/**
 * One homework item of a calendar day. attatchmentd is the attachments JSON array as text, or
 * "abc" when there is none.
 */
public class Dialogpojo {
    private String titles;
    private String subjects;
    private String types;
    private String duedates;
    private String classe;
    private String sections;
    private String descripts = "";
    /**
     * When attachments exist this holds the JSON array as text, for example "[{...}]". The marker
     * "abc" is not valid JSON, so any code that parses this field must test for the marker first.
     */
    private String attatchmentd = "";

    public String getTitles() {
        return titles;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }

    public String getSubjects() {
        return subjects;
    }

    public void setSubjects(String subjects) {
        this.subjects = subjects;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getDuedates() {
        return duedates;
    }

    public void setDuedates(String duedates) {
        this.duedates = duedates;
    }

    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    public String getSections() {
        return sections;
    }

    public void setSections(String sections) {
        this.sections = sections;
    }

    public String getDescripts() {
        return descripts;
    }

    public void setDescripts(String descripts) {
        this.descripts = descripts;
    }

    public String getAttatchmentd() {
        return attatchmentd;
    }

    public void setAttatchmentd(String attatchmentd) {
        this.attatchmentd = attatchmentd;
    }
}

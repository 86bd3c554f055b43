/*
 * Plain holder of strings for result data, filled through setters and read through getters.
 */
package com.db.nascorp.anandaacademy.Student;

/**
 * One result session (reports is its "reports" array as JSON text), or one report of it (names).
 */
public class Result_pojo {
    /**
     * In ResultDetail this holds one report's complete JSON object text, used as the file key.
     */
    private String reports;
    private String section;
    private String rollno;
    private String session;
    private String names;

    public String getReports() {
        return reports;
    }

    public void setReports(String reports) {
        this.reports = reports;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getRollno() {
        return rollno;
    }

    public void setRollno(String rollno) {
        this.rollno = rollno;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }
}

/*
 * Holds one class, section and attendance id with plain setters and getters; AttGridAdaptor reads
 * the class and section to label its grid cells.
 */
package com.db.nascorp.anandaacademy.Teacher;

public class AttendanceGrid {

    private String SClass;
    private String section;
    private String attid;

    public void setSClass(String SClass) {
        this.SClass = SClass;
    }

    public void setAttid(String attid) {
        this.attid = attid;
    }

    public void setSection(String section) {
        this.section = section;
    }


    public String getSClass() {
        return SClass;
    }

    public String getSection() {
        return section;
    }

    public String getAttid() {
        return attid;
    }
}

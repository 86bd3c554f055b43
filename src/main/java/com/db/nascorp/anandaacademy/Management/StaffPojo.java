/*
 * Holds one staff member's details as plain strings for the staff search list. A caller fills an
 * instance through the setters, one per parsed field, and list code reads the values back through
 * the getters. Nothing is checked or converted, so each getter returns exactly what was last set,
 * or null if its setter never ran.
 */
package com.db.nascorp.anandaacademy.Management;

/**
 * One staff member of the staff search list.
 */
public class StaffPojo {
    /**
     * All values, including mobile and codes, are stored as text, so leading zeros and any
     * separators stay exactly as supplied.
     */
    private String id;
    private String status;
    private String designation;
    private String names;
    private String img;
    private String codes;
    private String department;
    private String mobile;

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCodes() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

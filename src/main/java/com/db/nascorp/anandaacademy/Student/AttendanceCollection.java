/*
 * Pairs a day's date string with its attendance type. AttendanceAdaptor matches the date exactly
 * against its yyyy-MM-dd cells and picks the cell colour from the type.
 */
package com.db.nascorp.anandaacademy.Student;

import java.util.ArrayList;

/**
 * One day of the attendance calendar: its date and its attendance type.
 */
public class AttendanceCollection {
    public String date = "";
    public String type = "";

    public AttendanceCollection(String date, String type) {
        this.date = date;
        this.type = type;
    }

    public static ArrayList<AttendanceCollection> date_collection_arr;
}

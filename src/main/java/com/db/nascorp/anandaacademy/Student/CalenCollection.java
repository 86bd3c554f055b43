/*
 * Holds one calendar event as three strings. CalenAdapter matches date to its cells, shows name,
 * and treats holiday as set when it is "true" in any case or "1".
 */
package com.db.nascorp.anandaacademy.Student;

import java.util.ArrayList;

/**
 * One event of the school calendar: its date, its holiday flag and its name.
 */
public class CalenCollection {
    public String date = "";
    public String holiday = "";
    public String name = "";

    public CalenCollection(String date, String holiday, String name) {
        this.date = date;
        this.holiday = holiday;
        this.name = name;
    }

    public static ArrayList<CalenCollection> date_collection_arr;
}

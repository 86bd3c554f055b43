/*
 * Holds one entry's text fields as public strings that all default to empty. It also has a static
 * list, date_collection_arr, that any class can read or replace.
 */
package com.db.nascorp.anandaacademy.Student;

import java.util.ArrayList;

public class HomeCollection {
    public String date = "";
    public String name = "";
    public String subject = "";
    public String type = "";
    public String lastSubmitDate = "";
    public String description = "";
    public String attachment = "";
    public String class_ = "";
    public String given_by="";
    public String section ="";
    public String attachment5 ="";
    public String attachment2 ="";
    public String attachment3 ="";
    public String attachment4 ="";

    /**
     * The constructor takes attachment as att, class as cla and section as sec. attachment2 to
     * attachment5 are not set here and stay empty.
     */
    public HomeCollection(String date, String name, String att, String subject,
                   String lastSubmitDate, String type,
                   String description,String cla,String sec,String given_by) {
        this.date = date;
        this.name = name;
        this.subject = subject;
        this.lastSubmitDate = lastSubmitDate;
        this.description = description;
        this.type = type;
        this.attachment = att;
        this.class_=cla;
        this.section =sec;
        this.given_by=given_by;

    }

    /**
     * Not initialized here, so it is null until some code assigns a list.
     */
    public static ArrayList<HomeCollection> date_collection_arr;
}

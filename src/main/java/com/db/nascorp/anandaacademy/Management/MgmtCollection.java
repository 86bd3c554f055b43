/*
 * Plain holder for one homework entry's text fields, plus a static list that MgmtHomework fills
 * and passes to MgmtHwAdapter.
 */
package com.db.nascorp.anandaacademy.Management;

import java.util.ArrayList;

public class MgmtCollection {

    public static ArrayList<MgmtCollection> date_collection_arr;
    public String date="";
    public String name="";

    public String subject="";
    public String type="";
    public String lastSubmitDate="";
    public String description="";
    public String attachment="";
    public String classe="";
    public String sections="";

    /**
     * Arguments come in a different order from the fields, with attachment third and description
     * seventh, so callers must follow this signature.
     */
    public MgmtCollection(String date, String name, String attachment, String subject, String lastSubmitDate, String type, String description, String classe, String sections) {
        this.date = date;
        this.name = name;
        this.subject = subject;
        this.lastSubmitDate = lastSubmitDate;
        this.description = description;
        this.type = type;
        this.attachment = attachment;
        this.classe = classe;
        this.sections = sections;
    }
}

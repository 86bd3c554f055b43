/*
 * Gson model of one answer option: its id, text, optional image and whether it is selected. Gson
 * builds it through the implicit no-argument constructor, so selected starts false, and only keys
 * that appear in the JSON overwrite the fields.
 */
package com.db.nascorp.anandaacademy.Student.StudentTest.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Option {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("option")
    @Expose
    private String option;
    /**
     * Read as an Image object; it stays null when the option has no "image" key.
     */
    @SerializedName("image")
    @Expose
    private Image image;
    /**
     * Whether the student has ticked this option; false until the server or the student sets it.
     */
    @SerializedName("selected")
    @Expose
    private Boolean selected = false;

    public Integer getId() {
        return id;
    }

    public String getOption() {
        return option;
    }

    public Image getImage() {
        return image;
    }

    public Boolean getSelected() {
        return selected;
    }

    /**
     * The only setter, so the student's choice is recorded on the option object itself.
     */
    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}

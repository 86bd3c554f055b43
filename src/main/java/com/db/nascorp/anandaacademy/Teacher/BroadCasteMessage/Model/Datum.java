/*
 * Gson model of one section entry. id and name come only from JSON and have no setters, while
 * setStatus lets the picked flag change on the parsed objects.
 */
package com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Whether the section is picked; false until the server or the user sets it.
     */
    @SerializedName("status")
    @Expose
    private Boolean status = false;

    /**
     * Boxed, so a missing "id" leaves null.
     */
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}

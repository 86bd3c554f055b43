/*
 * Gson mapping for one group in a group list: groupId, name, image and desc come from JSON keys of
 * the same names and are only readable through getters.
 */
package com.db.nascorp.anandaacademy.Student.GroupChat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupListModel {

    /**
     * Boxed Integer, so it stays null when the key is absent instead of becoming 0.
     */
    @SerializedName("groupId")
    @Expose
    private Integer groupId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("desc")
    @Expose
    private String desc;

    public Integer getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDesc() {
        return desc;
    }
}

/*
 * Gson wrapper whose data key holds the list of groups. getData returns null when the key is
 * absent.
 */
package com.db.nascorp.anandaacademy.Student.GroupChat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupMainModel {

    @SerializedName("data")
    @Expose
    private List<GroupListModel> data = null;

    public List<GroupListModel> getData() {
        return data;
    }
}

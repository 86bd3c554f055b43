/*
 * Gson model for a page of broadcast messages: the JSON keys cursor, hn, hp and messages map onto
 * the fields of the same names, and the getters and setters only read and write them. Keys absent
 * from the JSON leave their field null, messages included, so callers must check before use.
 */
package com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.Model;

import com.db.nascorp.anandaacademy.Student.BroadCasteCommunication.Model.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datap {
    @SerializedName("cursor")
    @Expose
    private Integer cursor;
    @SerializedName("hn")
    @Expose
    private Boolean hn;
    @SerializedName("hp")
    @Expose
    private Boolean hp;
    @SerializedName("messages")
    @Expose
    private List<Message> messages = null;

    public Integer getCursor() {
        return cursor;
    }

    public void setCursor(Integer cursor) {
        this.cursor = cursor;
    }

    public Boolean getHn() {
        return hn;
    }

    public void setHn(Boolean hn) {
        this.hn = hn;
    }

    public Boolean getHp() {
        return hp;
    }

    public void setHp(Boolean hp) {
        this.hp = hp;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

}

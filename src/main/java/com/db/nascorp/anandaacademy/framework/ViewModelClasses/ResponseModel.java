/*
 * Holds a call's parsed answer. Gson fills status, err and data from the JSON body. message and
 * code are set only in code, through the constructor and setCode.
 */
package com.db.nascorp.anandaacademy.framework.ViewModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a multipart call's answer, {status: 1 on success, err: text shown on failure, data}.
 * BaseRepository sets code to the HTTP status; for an error answer it builds the model itself
 * from the error body's "Message".
 */
public class ResponseModel {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("err")
    @Expose
    private String err;
    @SerializedName("data")
    @Expose
    private Object data;

    /**
     * Only the constructor sets this; a model that Gson builds from a body gets its value only
     * from the JSON.
     */
    private String message;
    private int code;

    /**
     * Builds the model for an answer that was not parsed from a body. status stays 0 and err null,
     * so a check for status 1 reads this model as a failure until the caller sets more.
     */
    public ResponseModel(String message, Object data) {
        this.message = message;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public String getErr() {
        return err;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

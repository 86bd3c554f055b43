/*
 * Gson-mapped description of an uploaded file, with JSON keys such as "content_type" and
 * "download_file_path" mapped onto camel-case fields. Any key missing from the JSON leaves its
 * field null, and the remaining members are plain accessors.
 */
package com.db.nascorp.anandaacademy.Student.StudentTest.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {
    @SerializedName("filename")
    @Expose
    private String filename;
    @SerializedName("content_type")
    @Expose
    private String contentType;
    @SerializedName("savefilename")
    @Expose
    private String savefilename;
    @SerializedName("download_file_path")
    @Expose
    private String downloadFilePath;
    /**
     * The address that TestCheckBoxButtonAdapter passes to Glide for both an option's thumbnail
     * and its full-screen view.
     */
    @SerializedName("servingUrl")
    @Expose
    private String servingUrl;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getSavefilename() {
        return savefilename;
    }

    public void setSavefilename(String savefilename) {
        this.savefilename = savefilename;
    }

    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }

    public String getServingUrl() {
        return servingUrl;
    }

    public void setServingUrl(String servingUrl) {
        this.servingUrl = servingUrl;
    }
}

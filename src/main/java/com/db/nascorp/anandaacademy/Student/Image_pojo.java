/*
 * Mutable name and URL pair that ImageActivity fills for both album tiles and single pictures and
 * hands to GalleryAdaptor.
 */
package com.db.nascorp.anandaacademy.Student;

/**
 * One gallery image: its name and its URL.
 */
public class Image_pojo {
    private String names;
    private String imageurl;

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}

/*
 * Holds text values for a grid item (name, codes, class, section and a color value), set and read
 * through accessors.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

public class CustomGrid {
    /**
     * SClass and section have no setters, so getSClass and getSection always return null.
     */
    private String cname, codes, SClass, section, coloreds;

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public String getCname() {
        return cname;
    }

    public String getSClass() {
        return SClass;
    }

    public String getSection() {
        return section;
    }

    public void setColoreds(String coloreds) {
        this.coloreds = coloreds;
    }

    public String getColoreds() {
        return coloreds;
    }

    public String getCodes() {
        return codes;
    }
}

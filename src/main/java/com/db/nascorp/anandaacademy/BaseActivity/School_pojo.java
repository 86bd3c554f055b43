/*
 * A plain holder for one school entry: the setters store the strings as given and the getters
 * return them, with no parsing of the logo JSON and no checking of the url.
 */
package com.db.nascorp.anandaacademy.BaseActivity;

/**
 * One school of the school list. logo is the logo JSON object as text (it holds "servingUrl");
 * url is the school's host[/path] without a scheme, as stored in SPUrl "burl".
 */
public class School_pojo {
    private String name;
    private String town;
    private String logo;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

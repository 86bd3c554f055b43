/*
 * A plain holder that pairs an admission group's name with its data array, which is kept as
 * unparsed JSON text that nothing here reads or checks.
 */
package com.db.nascorp.anandaacademy.Management;

/**
 * One admission group: its name and its "data" array as JSON text.
 */
public class AdmissionPojo {
    private String name;
    private String datas;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }
}

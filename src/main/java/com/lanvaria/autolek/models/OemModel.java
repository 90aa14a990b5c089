/*
 * Holds an OEM entry's ID and name as mutable strings with plain getters and setters.
 */
package com.lanvaria.autolek.models;

public class OemModel {

    private String oemid;
    private String oemName;

    public String getOemid() {
        return oemid;
    }

    public void setOemid(String oemid) {
        this.oemid = oemid;
    }

    public String getOemName() {
        return oemName;
    }

    public void setOemName(String oemName) {
        this.oemName = oemName;
    }
}

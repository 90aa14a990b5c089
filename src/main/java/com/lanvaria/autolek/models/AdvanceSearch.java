/*
 * Holds one category's ID and name as mutable strings; CateogryList shows the name.
 */
package com.lanvaria.autolek.models;

public class AdvanceSearch {

    private String catid;
    private String catname;

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }
}

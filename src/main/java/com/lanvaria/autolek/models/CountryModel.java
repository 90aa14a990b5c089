/*
 * Holds a country's ID and name as strings; the ID can be set but has no getter here.
 */
package com.lanvaria.autolek.models;

public class CountryModel {

    private String countryid;
    private String coutryname;

    public void setCountryid(String countryid) {
        this.countryid = countryid;
    }

    public String getCoutryname() {
        return coutryname;
    }

    public void setCoutryname(String coutryname) {
        this.coutryname = coutryname;
    }
}

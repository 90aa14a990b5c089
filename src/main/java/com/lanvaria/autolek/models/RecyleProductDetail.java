/*
 * Holds one product record as 32 String fields, each read and written through its own getter and
 * setter. The class does no parsing, validation or defaulting: every field starts null and a
 * setter stores whatever it is given, null included. Whatever fills a record must set each field
 * it needs, since an unset field simply returns null when read.
 */
package com.lanvaria.autolek.models;

public class RecyleProductDetail {

    /**
     * Field names are used as they stand, and every getter and setter pair mirrors one field name
     * exactly.
     */
    private String AMPS;
    private String APPLICATION;
    private String ATLPARTNO;
    private String BOREDIA;
    private String BRAND;
    private String CAT_ID;
    private String CAT_TITLE;
    private String COIL;
    private String CURRENT;
    private String DRIVEOD;
    private String HEIGHTOFSTACK;
    /**
     * Values such as KW, VOLT and AMPS are kept as text, so code doing arithmetic must parse them
     * first, for example turning "12" into 12, and handle null or non-numeric text.
     */
    private String KW;
    private String LEAD;
    /**
     * LENGTH and LENTGHMM are separate fields with separate accessors; setting one never changes
     * the other.
     */
    private String LENGTH;
    private String LENTGHMM;
    private String NHOLES;
    private String OD;
    private String OEMTITLE;
    private String OEM_NO;
    /**
     * PID and PROD_ID are also independent fields, and nothing here keeps them in step.
     */
    private String PID;
    private String POLE;
    private String POSITIONDEGREE;
    private String PRODCODE1;
    private String PROD_ID;
    private String ROTATION;
    private String SHOFT_DIA;
    private String SPLINE;
    private String STATUS;
    private String TEETH;
    private String TYPE;
    private String UPLOAD_IMG;
    private String VOLT;

    /**
     * Each getter returns the stored reference unchanged, so a caller sees null for a field no one
     * has set.
     */
    public String getSTATUS() {
        return STATUS;
    }

    /**
     * Setters overwrite the previous value without checks, so the last call wins.
     */
    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getPROD_ID() {
        return PROD_ID;
    }

    public void setPROD_ID(String PROD_ID) {
        this.PROD_ID = PROD_ID;
    }

    public String getCAT_ID() {
        return CAT_ID;
    }

    public void setCAT_ID(String CAT_ID) {
        this.CAT_ID = CAT_ID;
    }

    public String getCAT_TITLE() {
        return CAT_TITLE;
    }

    public void setCAT_TITLE(String CAT_TITLE) {
        this.CAT_TITLE = CAT_TITLE;
    }

    public String getOD() {
        return OD;
    }

    public void setOD(String OD) {
        this.OD = OD;
    }

    public String getATLPARTNO() {
        return ATLPARTNO;
    }

    public void setATLPARTNO(String ATLPARTNO) {
        this.ATLPARTNO = ATLPARTNO;
    }

    public String getBOREDIA() {
        return BOREDIA;
    }

    public void setBOREDIA(String BOREDIA) {
        this.BOREDIA = BOREDIA;
    }

    public String getCURRENT() {
        return CURRENT;
    }

    public void setCURRENT(String CURRENT) {
        this.CURRENT = CURRENT;
    }

    public String getLEAD() {
        return LEAD;
    }

    public void setLEAD(String LEAD) {
        this.LEAD = LEAD;
    }

    public String getLENTGHMM() {
        return LENTGHMM;
    }

    public void setLENTGHMM(String LENTGHMM) {
        this.LENTGHMM = LENTGHMM;
    }

    public String getNHOLES() {
        return NHOLES;
    }

    public void setNHOLES(String NHOLES) {
        this.NHOLES = NHOLES;
    }

    public String getPOLE() {
        return POLE;
    }

    public void setPOLE(String POLE) {
        this.POLE = POLE;
    }

    public String getPOSITIONDEGREE() {
        return POSITIONDEGREE;
    }

    public void setPOSITIONDEGREE(String POSITIONDEGREE) {
        this.POSITIONDEGREE = POSITIONDEGREE;
    }

    public String getSHOFT_DIA() {
        return SHOFT_DIA;
    }

    public void setSHOFT_DIA(String SHOFT_DIA) {
        this.SHOFT_DIA = SHOFT_DIA;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getUPLOAD_IMG() {
        return UPLOAD_IMG;
    }

    public void setUPLOAD_IMG(String UPLOAD_IMG) {
        this.UPLOAD_IMG = UPLOAD_IMG;
    }

    public String getOEM_NO() {
        return OEM_NO;
    }

    public void setOEM_NO(String OEM_NO) {
        this.OEM_NO = OEM_NO;
    }

    public String getAMPS() {
        return AMPS;
    }

    public void setAMPS(String AMPS) {
        this.AMPS = AMPS;
    }

    public String getAPPLICATION() {
        return APPLICATION;
    }

    public void setAPPLICATION(String APPLICATION) {
        this.APPLICATION = APPLICATION;
    }

    public String getDRIVEOD() {
        return DRIVEOD;
    }

    public void setDRIVEOD(String DRIVEOD) {
        this.DRIVEOD = DRIVEOD;
    }

    public String getHEIGHTOFSTACK() {
        return HEIGHTOFSTACK;
    }

    public void setHEIGHTOFSTACK(String HEIGHTOFSTACK) {
        this.HEIGHTOFSTACK = HEIGHTOFSTACK;
    }

    public String getKW() {
        return KW;
    }

    public void setKW(String KW) {
        this.KW = KW;
    }

    public String getLENGTH() {
        return LENGTH;
    }

    public void setLENGTH(String LENGTH) {
        this.LENGTH = LENGTH;
    }

    public String getROTATION() {
        return ROTATION;
    }

    public void setROTATION(String ROTATION) {
        this.ROTATION = ROTATION;
    }

    public String getSPLINE() {
        return SPLINE;
    }

    public void setSPLINE(String SPLINE) {
        this.SPLINE = SPLINE;
    }

    public String getTEETH() {
        return TEETH;
    }

    public void setTEETH(String TEETH) {
        this.TEETH = TEETH;
    }

    public String getVOLT() {
        return VOLT;
    }

    public void setVOLT(String VOLT) {
        this.VOLT = VOLT;
    }

    public String getBRAND() {
        return BRAND;
    }

    public void setBRAND(String BRAND) {
        this.BRAND = BRAND;
    }

    public String getCOIL() {
        return COIL;
    }

    public void setCOIL(String COIL) {
        this.COIL = COIL;
    }

    public String getOEMTITLE() {
        return OEMTITLE;
    }

    public void setOEMTITLE(String OEMTITLE) {
        this.OEMTITLE = OEMTITLE;
    }

    public String getPRODCODE1() {
        return PRODCODE1;
    }

    public void setPRODCODE1(String PRODCODE1) {
        this.PRODCODE1 = PRODCODE1;
    }
}

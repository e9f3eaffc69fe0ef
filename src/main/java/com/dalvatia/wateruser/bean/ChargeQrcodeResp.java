/*
 * Plain holder of twelve String values named by the prefix zfb or wx and a number, each read and
 * written through its own getter and setter with no checks.
 */
package com.dalvatia.wateruser.bean;

/**
 * Unlike BaseResp, this class implements neither Serializable nor Parcelable.
 */
public class ChargeQrcodeResp {

    /**
     * Each prefix appears with the same six numbers, 50, 100, 300, 500, 1000 and 3000, but the
     * fields are declared in mixed order; the accessors match by name, not position, so order here
     * has no effect.
     */
    private String zfb3000;
    private String wx500;
    private String zfb100;
    private String wx1000;
    private String zfb300;
    private String wx100;
    private String zfb50;
    private String zfb500;
    private String wx300;
    private String zfb1000;
    private String wx50;
    private String wx3000;

    /**
     * Any field never set stays null, so callers must handle a missing value for a given prefix
     * and number.
     */
    public String getZfb3000() {
        return zfb3000;
    }

    public void setZfb3000(String zfb3000) {
        this.zfb3000 = zfb3000;
    }

    public String getWx500() {
        return wx500;
    }

    public void setWx500(String wx500) {
        this.wx500 = wx500;
    }

    public String getZfb100() {
        return zfb100;
    }

    public void setZfb100(String zfb100) {
        this.zfb100 = zfb100;
    }

    public String getWx1000() {
        return wx1000;
    }

    public void setWx1000(String wx1000) {
        this.wx1000 = wx1000;
    }

    public String getZfb300() {
        return zfb300;
    }

    public void setZfb300(String zfb300) {
        this.zfb300 = zfb300;
    }

    public String getWx100() {
        return wx100;
    }

    public void setWx100(String wx100) {
        this.wx100 = wx100;
    }

    public String getZfb50() {
        return zfb50;
    }

    public void setZfb50(String zfb50) {
        this.zfb50 = zfb50;
    }

    public String getZfb500() {
        return zfb500;
    }

    public void setZfb500(String zfb500) {
        this.zfb500 = zfb500;
    }

    public String getWx300() {
        return wx300;
    }

    public void setWx300(String wx300) {
        this.wx300 = wx300;
    }

    public String getZfb1000() {
        return zfb1000;
    }

    public void setZfb1000(String zfb1000) {
        this.zfb1000 = zfb1000;
    }

    public String getWx50() {
        return wx50;
    }

    public void setWx50(String wx50) {
        this.wx50 = wx50;
    }

    public String getWx3000() {
        return wx3000;
    }

    public void setWx3000(String wx3000) {
        this.wx3000 = wx3000;
    }
}

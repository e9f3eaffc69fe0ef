/*
 * Serializable item that pairs a name and an int resIdm with a Class, an optional Bundle, an int
 * status and a readCount. Every field can be changed through its setter after construction.
 */
package com.calralia.quicklibrary.data.model;

import android.os.Bundle;

import java.io.Serializable;

public class NameLocalPicItem implements Serializable {
    private String name;
    private int resIdm;
    private Class cls;
    private Bundle bundle;
    private int readCount;
    private int status;

    /**
     * Leaves bundle null. readCount starts at 0 in both constructors and is changed only through
     * setReadCount.
     */
    public NameLocalPicItem(String name, int resIdm, Class cls, int status) {
        this.name = name;
        this.resIdm = resIdm;
        this.status = status;
        this.cls = cls;
    }

    /**
     * Same as the four-argument form, plus a Bundle stored as given.
     */
    public NameLocalPicItem(String name, int resIdm, Class cls, int status, Bundle bundle) {
        this.name = name;
        this.resIdm = resIdm;
        this.status = status;
        this.cls = cls;
        this.bundle = bundle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResIdm() {
        return resIdm;
    }

    public void setResIdm(int resIdm) {
        this.resIdm = resIdm;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Class getCls() {
        return cls;
    }

    public void setCls(Class cls) {
        this.cls = cls;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }
}

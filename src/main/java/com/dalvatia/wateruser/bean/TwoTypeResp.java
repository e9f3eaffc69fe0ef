/*
 * Id, name and integer releaseMoney of a second-level type; id and name can be set, while
 * releaseMoney can only be read.
 */
package com.dalvatia.wateruser.bean;

/**
 * 任务二级类型
 */
public class TwoTypeResp {
    private int id;
    private String name;
    private int releaseMoney;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getReleaseMoney() {
        return releaseMoney;
    }
}

/*
 * Id and name of one province, exposed through getters only.
 */
package com.dalvatia.wateruser.bean;

/**
 * 省份
 */
public class ProvinceResp {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Id and name of one city, exposed through getters only.
 */
package com.dalvatia.wateruser.bean;

/**
 * 省份下的城市
 */
public class CityResp {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

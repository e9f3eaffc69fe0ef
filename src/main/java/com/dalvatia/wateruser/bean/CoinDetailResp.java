/*
 * Read-only row of one coin record: id, description, time, type code and an integer amount.
 */
package com.dalvatia.wateruser.bean;

/**
 * 水币/发币明细的一行；timestamp 为秒，type 1-6
 */
public class CoinDetailResp {
    private int id;
    private String desc;
    private long timestamp;
    private int type;
    private int money;

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public int getMoney() {
        return money;
    }
}

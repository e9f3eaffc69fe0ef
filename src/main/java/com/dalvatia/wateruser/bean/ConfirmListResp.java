/*
 * Read-only record with id, time, status code and an amount kept as a string rather than a number.
 */
package com.dalvatia.wateruser.bean;

/**
 * 提现记录；status 0 = 处理中
 */
public class ConfirmListResp {
    private int id;
    private long timestamp;
    private String money;
    private int status;

    public int getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }
}

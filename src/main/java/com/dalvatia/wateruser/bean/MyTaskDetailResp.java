/*
 * Read-only task record; screenshotUrl stays one string, so splitting it into URLs is left to the
 * reader.
 */
package com.dalvatia.wateruser.bean;

/**
 * 我领取的任务记录；screenshotUrl 以逗号分隔
 */
public class MyTaskDetailResp {
    private int id;
    private int status;
    private String screenshotUrl;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getScreenshotUrl() {
        return screenshotUrl;
    }
}

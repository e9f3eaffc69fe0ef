/*
 * Read-only row with id, title, and integer leftNumber, minuteLimit and waterMoney values.
 */
package com.dalvatia.wateruser.bean;

/**
 * 阶段任务列表的一行
 */
public class StageTaskResp {
    private int id;
    private String title;
    private int leftNumber;
    private int minuteLimit;
    private int waterMoney;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getLeftNumber() {
        return leftNumber;
    }

    public int getMinuteLimit() {
        return minuteLimit;
    }

    public int getWaterMoney() {
        return waterMoney;
    }
}

/*
 * Sorts TaskItemResp entries by waterMoney, lowest first.
 */
package com.dalvatia.wateruser.bean;

import java.util.Comparator;

/**
 * 按价格升序排列
 */

public class TaskAscending implements Comparator<TaskItemResp> {
    @Override
    public int compare(TaskItemResp taskItemResp, TaskItemResp t1) {
        // For amounts 3 and 5 this gives -2, which places the 3 first.
        return taskItemResp.getWaterMoney() - t1.getWaterMoney();
    }
}

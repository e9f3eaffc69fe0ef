/*
 * Sorts TaskItemResp entries by waterMoney, highest first.
 */
package com.dalvatia.wateruser.bean;

import java.util.Comparator;

/**
 * 按价格降序排列
 */

public class TaskDescending implements Comparator<TaskItemResp> {
    @Override
    public int compare(TaskItemResp taskItemResp, TaskItemResp t1) {
        // The operands are swapped, so for amounts 3 and 5 this gives 2, which places the 5 first.
        return t1.getWaterMoney() - taskItemResp.getWaterMoney();
    }
}

/*
 * Orders MyTaskResp items by status, lower first: statuses 1 and 3 give -2.
 */
package com.dalvatia.wateruser.bean;

import java.util.Comparator;

public class MyTaskStatusAscending implements Comparator<MyTaskResp> {

    @Override
    public int compare(MyTaskResp o1, MyTaskResp o2) {
        return o1.getStatus() - o2.getStatus();
    }
}

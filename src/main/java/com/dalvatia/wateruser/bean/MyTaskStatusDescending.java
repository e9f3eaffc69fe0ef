/*
 * Orders MyTaskResp items by status, higher first: statuses 1 and 3 give 2.
 */
package com.dalvatia.wateruser.bean;

import java.util.Comparator;

public class MyTaskStatusDescending implements Comparator<MyTaskResp> {

    @Override
    public int compare(MyTaskResp o1, MyTaskResp o2) {
        return o2.getStatus() - o1.getStatus();
    }
}

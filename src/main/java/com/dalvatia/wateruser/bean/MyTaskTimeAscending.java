/*
 * Orders MyTaskResp items by timestamp, earlier first, casting the long difference to int.
 */
package com.dalvatia.wateruser.bean;

import java.util.Comparator;

public class MyTaskTimeAscending implements Comparator<MyTaskResp> {

    @Override
    public int compare(MyTaskResp o1, MyTaskResp o2) {
        return (int) (o1.getTimestamp() - o2.getTimestamp());
    }
}

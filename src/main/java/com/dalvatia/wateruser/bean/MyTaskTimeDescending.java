/*
 * Orders MyTaskResp items by timestamp, later first, casting the long difference to int.
 */
package com.dalvatia.wateruser.bean;

import java.util.Comparator;

public class MyTaskTimeDescending implements Comparator<MyTaskResp> {

    @Override
    public int compare(MyTaskResp o1, MyTaskResp o2) {
        return (int) (o2.getTimestamp() - o1.getTimestamp());
    }
}

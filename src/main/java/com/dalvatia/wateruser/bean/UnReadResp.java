/*
 * Response bean holding a single unread count.
 */
package com.dalvatia.wateruser.bean;

public class UnReadResp {
    private int countUnread;

    public int getCountUnread() {
        return countUnread;
    }

    public void setCountUnread(int countUnread) {
        this.countUnread = countUnread;
    }
}

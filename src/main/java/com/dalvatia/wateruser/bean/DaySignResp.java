/*
 * Wraps one message String with a plain getter and setter.
 */
package com.dalvatia.wateruser.bean;

public class DaySignResp {

    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

/*
 * Event object that carries a single code string.
 */
package com.dalvatia.wateruser.bean;

public class WxLoginEvent {

    String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

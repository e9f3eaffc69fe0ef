/*
 * Wraps one token String with a plain getter and setter.
 */
package com.dalvatia.wateruser.bean;

public class LoginResp {

    String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

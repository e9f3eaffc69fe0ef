/*
 * Holds access_token and openid strings; the getters keep the underscore names of the fields.
 */
package com.dalvatia.wateruser.bean;

/**
 * 微信授权换取的 access_token
 */
public class WxTokenResp {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}

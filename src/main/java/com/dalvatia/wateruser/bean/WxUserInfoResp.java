/*
 * Read-only user profile with openid, unionid, nickname and headimgurl strings and an integer sex
 * code.
 */
package com.dalvatia.wateruser.bean;

/**
 * 微信用户信息
 */
public class WxUserInfoResp {
    private String openid;
    private String unionid;
    private int sex;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getSex() {
        return sex;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}

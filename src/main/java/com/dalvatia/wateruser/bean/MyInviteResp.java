/*
 * Read-only record of an invited user's nickname, phone and head image URL.
 */
package com.dalvatia.wateruser.bean;

/**
 * 我邀请的用户
 */
public class MyInviteResp {
    private String nickname;
    private String phone;
    private String headImgUrl;

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}

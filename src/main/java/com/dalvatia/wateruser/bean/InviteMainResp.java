/*
 * Holds the invite title, invite URL and QR code URL strings, exposed through getters only.
 */
package com.dalvatia.wateruser.bean;

/**
 * 推广邀请页
 */
public class InviteMainResp {
    private String inviteTitle;
    private String inviteUrl;
    private String qrcodeUrl;

    public String getInviteTitle() {
        return inviteTitle;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }
}

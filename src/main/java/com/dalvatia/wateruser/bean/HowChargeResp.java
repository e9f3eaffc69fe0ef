/*
 * Holds two strings, wx and zfb, exposed through getters.
 */
package com.dalvatia.wateruser.bean;

/**
 * 如何充值的H5地址（微信、支付宝）
 */
public class HowChargeResp {
    private String wx;
    private String zfb;

    public String getWx() {
        return wx;
    }

    public String getZfb() {
        return zfb;
    }
}

/*
 * Read-only set of six string parameters, including timestamp and sign, all kept as text; the
 * getter names follow the field names, e.g. getNonce_str.
 */
package com.dalvatia.wateruser.bean;

/**
 * 微信支付预下单参数
 */
public class WxPayResp {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String nonce_str;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}

/*
 * Holds sum and qrcodeUrl as strings, exposed through getters only.
 */
package com.dalvatia.wateruser.bean;

/**
 * 水币提现页：可提现金额与微信收款码
 */
public class WaterCoinDetailResp {
    private String sum;
    private String qrcodeUrl;

    public String getSum() {
        return sum;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }
}

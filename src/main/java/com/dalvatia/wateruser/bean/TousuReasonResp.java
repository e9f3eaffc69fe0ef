/*
 * Id and text of one reason, exposed through getters only.
 */
package com.dalvatia.wateruser.bean;

/**
 * 投诉理由
 */
public class TousuReasonResp {
    private int id;
    private String reason;

    public int getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }
}

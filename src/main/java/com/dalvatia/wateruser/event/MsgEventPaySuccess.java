/*
 * Event object for a successful payment, carrying one boolean islive flag.
 */
package com.dalvatia.wateruser.event;

/**
 * 支付成功
 *
 */

public class MsgEventPaySuccess {
    private boolean islive;

    public boolean islive() {
        return islive;
    }

    public void setIslive(boolean islive) {
        this.islive = islive;
    }
}

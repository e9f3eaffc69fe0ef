/*
 * Wraps one sum value, kept as a String, with plain accessors.
 */
package com.dalvatia.wateruser.bean;

public class ConfirmSumResp {

    String sum;

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }
}

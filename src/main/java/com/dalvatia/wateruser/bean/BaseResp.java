/*
 * Serializable base response carrying an integer error code and a message through public fields
 * and matching accessors.
 */
package com.dalvatia.wateruser.bean;

import java.io.Serializable;

public class BaseResp implements Serializable {
    /**
     * BaseTResp declares this same serial number.
     */
    private static final long serialVersionUID=5213230387175987834L;

    public int errcode;
    public String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg){
        this.errmsg = errmsg;
    }

    public String getErrmsg(){
        return errmsg;
    }
}

/*
 * Generic response adding a data payload of type T to the inherited error code and message; the
 * overrides read and write the same inherited fields, so they behave as in BaseResp.
 */
package com.dalvatia.wateruser.bean;

import java.io.Serializable;

public class BaseTResp<T> extends BaseResp implements Serializable {
    private static final long serialVersionUID=5213230387175987834L;
    public T data;

    @Override
    public int getErrcode() {
        return this.errcode;
    }

    @Override
    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @Override
    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    @Override
    public String getErrmsg() {
        return this.errmsg;
    }
}

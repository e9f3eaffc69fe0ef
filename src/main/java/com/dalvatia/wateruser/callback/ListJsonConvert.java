/*
 * Runs the inherited conversion, then replaces a null data field of a BaseTResp result with an
 * empty ArrayList so list screens never get null; other results pass through unchanged.
 */
package com.dalvatia.wateruser.callback;

import com.dalvatia.wateruser.bean.BaseTResp;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 列表数据的转换：同 JsonConvert，data 为空时给空列表
 */
public abstract class ListJsonConvert<T> extends JsonConvert<T> {

    @Override
    public T convertSuccess(Response response) throws Exception {
        T t = super.convertSuccess(response);
        if (t instanceof BaseTResp && ((BaseTResp) t).data == null) {
            ((BaseTResp) t).data = new ArrayList<>();
        }
        return t;
    }
}

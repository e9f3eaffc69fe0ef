/*
 * Converter that checks a JSON response's errcode and returns the raw body string. Code 0 returns
 * it, 10000 posts MsgEventTokenExpire and shows a toast, and other codes throw with errmsg.
 */
package com.dalvatia.wateruser.callback;

import com.calralia.quicklibrary.comm.util.JsonUtil;
import com.calralia.quicklibrary.comm.util.ToastUtil;
import com.lzy.okgo.convert.Converter;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.BaseResp;
import com.dalvatia.wateruser.bean.MsgEventTokenExpire;
import com.melmerio.core.AppHolder;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述：String的Json返回，格式化封装
 */
public class YStringConvert implements Converter<String> {


    /**
     * Returns one shared instance, created when ConvertHolder is first loaded.
     */
    public static YStringConvert create() {
        return ConvertHolder.convert;
    }

    private static class ConvertHolder {
        private static YStringConvert convert = new YStringConvert();
    }

    @Override
    public String convertSuccess(Response response) throws Exception {
        // The body is read whole into a string so it can be parsed for errcode and still returned
        // unchanged.
        String resp = response.body().string();

        BaseResp baseResp = JsonUtil.fromJson(resp, BaseResp.class);
        if (null != baseResp) {
            int code = baseResp.getErrcode();
            if (code == 0) {
                return resp;
            } else if (baseResp.getErrcode() == 10000) {

                // There is no return after the event and toast, so execution reaches the generic
                // request_error throw below.
                EventBus.getDefault().post(new MsgEventTokenExpire());
                ToastUtil.shortShow("您的帐号已在其他设备登录，请重新登录");

            } else {
                throw new IllegalStateException(baseResp.getErrmsg());
            }
        }
        throw new IllegalStateException(
                AppHolder.getApplicationContext().getResources().getString(R.string.request_error));
    }
}

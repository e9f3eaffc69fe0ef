/*
 * Converts an OkHttp response body into the generic result type T. It reads T from the subclass's
 * type argument, parses the JSON with JsonUtil and decides from errcode whether to return the
 * object or throw. Code 0 succeeds. Code 10000 posts MsgEventTokenExpire and shows a toast. Codes
 * registered through extraCode() are returned as if successful, and everything else ends in an
 * IllegalStateException.
 */
package com.dalvatia.wateruser.callback;

import com.google.gson.stream.JsonReader;
import com.calralia.quicklibrary.comm.util.JsonUtil;
import com.calralia.quicklibrary.comm.util.ToastUtil;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.lzy.okgo.convert.Converter;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.BaseResp;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.MsgEventTokenExpire;
import com.melmerio.core.AppHolder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：json数据转换的回调
 *
 */
public abstract class JsonConvert<T> implements Converter<T> {

    /**
     * Extra errcodes accepted as results; null means none are registered.
     */
    private int[] mExtraCode = null;

    @Override
    public T convertSuccess(Response response) throws Exception {
        //以下代码是根据泛型解析数据，返回对象
        Type genType = getClass().getGenericSuperclass();
        // Subclasses must bind T directly, as in new JsonConvert<BaseTResp<User>>(){}. Otherwise
        // genType is not a ParameterizedType and the cast fails.
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        // T itself must be generic, such as BaseTResp<User>; a plain class is rejected with the
        // generic request_error text.
        if (!(type instanceof ParameterizedType))
            throw new IllegalStateException(
                    AppHolder.getApplicationContext().getResources().getString(R.string.request_error));
        Type rawType = ((ParameterizedType) type).getRawType();                                   //BaseTResp<是 rawType>
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];             //User<是 typeArgument>

        JsonReader jsonReader = new JsonReader(response.body().charStream());
        // With BaseTResp<Void>, only errcode and errmsg are parsed, into BaseResp, and then copied
        // into an empty BaseTResp.
        if (typeArgument == Void.class) {
            //无数据类型,表示没有data数据的情况,以确保解析不出错
            BaseResp baseResp = JsonUtil.fromJson(jsonReader, BaseResp.class);
            if (null != baseResp) {
                int code = baseResp.getErrcode();
                if (code == 0) {
                    response.close();
                    BaseTResp baseTResp = new BaseTResp();
                    baseTResp.errcode = baseResp.errcode;
                    baseTResp.errmsg = baseResp.errmsg;

                    return (T) baseTResp;              //无数据,前面属于正常情况
                } else if (baseResp.getErrcode() == 10000) {

                    // After the event and toast, no branch returns, so control reaches the final
                    // throw: errcode 10000 yields the generic request_error exception.
                    EventBus.getDefault().post(new MsgEventTokenExpire());
                    ToastUtil.shortShow("您的帐号已在其他设备登录，请重新登录");

                } else {                                //非正常情况
                    response.close();
                    throw new IllegalStateException(baseResp.getErrmsg());
                }

            }
        } else if (rawType == BaseTResp.class) {
            //有数据类型,表示有data数据的情况
            BaseTResp baseTResp = JsonUtil.fromJson(jsonReader, type);
            // The body is fully parsed here, so the response is closed before errcode is examined.
            response.close();
            int code = baseTResp.errcode;                    //多种状态的判断
            if (code == 0) {
                return (T) baseTResp;
            } else if (baseTResp.getErrcode() == 10000) {

                LogUtil.e("=================ERROR_TOKEN_EXPIRE", "TOKEN 失效");

                EventBus.getDefault().post(new MsgEventTokenExpire());
                ToastUtil.shortShow("您的帐号已在其他设备登录，请重新登录");

            } else if (mExtraCode != null && mExtraCode.length > 0) {
                for (int extraCode : mExtraCode) {
                    if (extraCode == code) {
                        return (T) baseTResp;
                    }
                }
            } else {
                throw new IllegalStateException(baseTResp.getErrmsg());                                  //其他错误信息
            }
        }

        // Reached on token expiry, an unmatched extra code, a null parse in the Void branch, or a
        // raw type other than BaseTResp.
        response.close();
        throw new IllegalStateException(
                AppHolder.getApplicationContext().getResources().getString(R.string.request_error));
    }

    /**
     * extra Code,后台的一些补充结果代码
     */
    public void extraCode(int... codes) {
        // Replaces any earlier list; it is read during convertSuccess, so it must be set before
        // the response is converted.
        this.mExtraCode = codes;
    }
}

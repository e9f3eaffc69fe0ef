/*
 * Starts a WeChat app payment from a server-prepared order. It registers the app ID, copies the
 * order fields into a PayReq with the fixed package value, and hands the request to WeChat.
 */
package com.dalvatia.wateruser.util;

import android.content.Context;

import com.calralia.quicklibrary.comm.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalvatia.wateruser.bean.WxPayResp;

public class WechatPayUtil {

    public static boolean pharmacyPay(Context context, WxPayResp weiChatPay) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(weiChatPay.getAppid());
        PayReq request = new PayReq();
        request.appId = weiChatPay.getAppid();
        request.partnerId = weiChatPay.getPartnerid();
        request.prepayId = weiChatPay.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = weiChatPay.getNonce_str();
        request.timeStamp = weiChatPay.getTimestamp();
        request.sign = weiChatPay.getSign();
        request.checkArgs();
        // True only means the request was handed to WeChat, since the payment outcome arrives
        // separately. On false the user is told WeChat is not installed.
        boolean b = msgApi.sendReq(request);
        if (!b) {
            ToastUtil.toastInCenter("您尚末安装微信应用,无法完成支付");
            return false;
        }
        return true;
    }

}

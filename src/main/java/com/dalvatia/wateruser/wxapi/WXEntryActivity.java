/*
 * Receives WeChat SDK callbacks. Each launch or new intent goes to IWXAPI.handleIntent with this
 * activity as handler, which routes to onReq or onResp, and the activity finishes right after.
 * Only a successful auth response is turned into a WxLoginEvent on EventBus; share results and
 * failed or cancelled auth are dropped.
 */
package com.dalvatia.wateruser.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalvatia.wateruser.bean.WxLoginEvent;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录授权、分享的回调：授权成功时发 WxLoginEvent(code)，然后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WaterConstants.WX_APP_ID);
        api.handleIntent(getIntent(), this);
        // Finishing straight after handing over the intent keeps this activity from showing a
        // screen of its own.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent rather than the launch one.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 is the SDK's success code. The code carried by the response is the auth code
        // that listeners receive.
        if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
            WxLoginEvent event = new WxLoginEvent();
            event.setCode(((SendAuth.Resp) resp).code);
            EventBus.getDefault().post(event);
        }
    }
}

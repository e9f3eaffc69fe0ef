/*
 * Unlike WeChat, where the person confirms or declines each request, answerNext answers the app's
 * next request at once and without a choice: a sign-in always gets a code from WeChatAccounts, and
 * a share always counts as sent.
 */
package wechat;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import backend.WeChatAccounts;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the WeChat app (package com.tencent.mm), a host program this machine lacks, under Robolectric:
 * it installs as com.tencent.mm with the signature the real open SDK checks, and answers the app's requests
 * through the app's wxapi entry activities as WeChat does: sign-in with a code from backend.WeChatAccounts,
 * a share as sent, a payment as not paid.
 */
public final class WeChatApp {
    private static final String PACKAGE = "com.tencent.mm";

    private WeChatApp() {
    }

    /** Installs the WeChat package, with the SDK's expected signature and its pay entry. */
    public static void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        try {
            Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            signature.setAccessible(true);
            info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                MMessageActV2.MM_MSG_ENTRY_CLASS_NAME);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Takes the app's next request to WeChat, answers it and brings up the app's entry activity with the answer. */
    public static Activity answerNext() {
        Application app = RuntimeEnvironment.getApplication();
        Intent request = shadowOf(app).getNextStartedActivity();
        if (request == null || request.getComponent() == null || !PACKAGE.equals(request.getComponent().getPackageName())) {
            throw new AssertionError("no request to WeChat, next start: " + request);
        }
        Bundle extras = request.getExtras();
        String appPackage = extras.getString(ConstantsAPI.APP_PACKAGE);
        String content = extras.getString(ConstantsAPI.CONTENT, "");
        String appId = content.replaceFirst(".*appid=", "");
        String entry = ".wxapi.WXEntryActivity";
        BaseReq req;
        BaseResp resp;
        int type = extras.getInt("_wxapi_command_type");
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Req auth = new SendAuth.Req(extras);
            SendAuth.Resp signedIn = new SendAuth.Resp();
            signedIn.code = WeChatAccounts.authorize(appId);
            signedIn.state = auth.state;
            req = auth;
            resp = signedIn;
        } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            req = new SendMessageToWX.Req(extras);
            resp = new SendMessageToWX.Resp();
        } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayReq pay = new PayReq();
            pay.fromBundle(extras);
            PayResp unpaid = new PayResp();
            unpaid.prepayId = pay.prepayId;
            unpaid.extData = pay.extData;
            // Every payment comes back as cancelled by the user, with errStr "unpaid", so no
            // payment through this stub succeeds; WeChat returns success once the person pays.
            unpaid.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            unpaid.errStr = "unpaid";
            appId = pay.appId;
            entry = ".wxapi.WXPayEntryActivity";
            req = pay;
            resp = unpaid;
        } else {
            // Only sign-in, share and pay are answered here; any other request type fails the run,
            // though WeChat handles more types.
            throw new AssertionError("WeChat stand-in: request type " + type + " not handled");
        }
        resp.transaction = req.transaction;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = appPackage;
        args.targetClassName = appPackage + entry;
        args.content = "weixin://sendresp?appid=" + appId;
        args.bundle = answer;
        args.launchMode = 1;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
        Intent started = shadowOf(app).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

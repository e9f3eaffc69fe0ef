/*
 * Receives the payment result that the IWXAPI SDK hands to this activity and turns it into an
 * app-wide EventBus event. onCreate builds the API handle with the configured app id and passes
 * the launching intent to handleIntent. onNewIntent does the same for an intent that reaches an
 * already running instance, so both routes end in onResp. onResp acts only on pay-type responses:
 * it shows a toast, posts one of three pay events and finishes the activity.
 */
package com.dalvatia.wateruser.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.calralia.quicklibrary.comm.util.JsonUtil;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.event.MsgEventPayCancel;
import com.dalvatia.wateruser.event.MsgEventPayFail;
import com.dalvatia.wateruser.event.MsgEventPaySuccess;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private final static String TAG1 = "weixin1";
	private final static String TAG = WXPayEntryActivity.class.getSimpleName();
	private IWXAPI api;
	private TextView tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.dalvatia.wateruser.R.layout.pay_result);
		
		api = WXAPIFactory.createWXAPI(this, WaterConstants.WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent. The api handle created in
		// onCreate is reused for it.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// The whole response is logged as JSON before any type check, so non-pay responses are
		// logged too.
		LogUtil.e(TAG, JsonUtil.toJson(resp));

		// Responses of any other type are only logged, and the activity is not finished.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			/**
			 * resp.errCode 用于标识请求的结果
			 * 0代表成功 -1表示失败 -2表示取消
			 */
			if (resp.errCode == 0) {
				Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
				EventBus.getDefault().post(new MsgEventPaySuccess());
				finish();
			} else if (resp.errCode == -1){
				LogUtil.e("===========支付错误", resp.errStr);
				Toast.makeText(this,"支付失败",Toast.LENGTH_SHORT).show();
				EventBus.getDefault().post(new MsgEventPayFail());
				finish();
			} else {
				LogUtil.e("===========支付错误", resp.errStr);
				Toast.makeText(this,"取消支付",Toast.LENGTH_SHORT).show();
				EventBus.getDefault().post(new MsgEventPayCancel());
				finish();
			}
		}

	}
}

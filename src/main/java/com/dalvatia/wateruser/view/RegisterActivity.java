/*
 * Collects phone, password, SMS code and an unchecked invite code for sign-up, and ties in a
 * WeChat authorisation whose profile is sent along with them. A submit tap checks the inputs; with
 * no profile held it offers to open WeChat, whose auth code arrives as a WxLoginEvent and goes to
 * RegisterPresenter, which fetches token and profile and calls getWxInfoSuccess, which then
 * registers. With a profile held, submit registers straight away. A successful SMS request starts
 * a sixty-second countdown on the send button.
 */
package com.dalvatia.wateruser.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calralia.quicklibrary.comm.base.BaseActivity;
import com.calralia.quicklibrary.comm.util.DialogUtil;
import com.calralia.quicklibrary.comm.util.IntentUtil;
import com.calralia.quicklibrary.comm.util.StringUtil;
import com.calralia.quicklibrary.comm.util.ToastUtil;
import com.calralia.quicklibrary.comm.util.countdown.CountDownInfo;
import com.calralia.quicklibrary.comm.util.countdown.CountDownTask;
import com.calralia.quicklibrary.comm.util.countdown.CountDownTimers;
import com.calralia.quicklibrary.comm.view.edittext.ClearEditText;
import com.calralia.quicklibrary.comm.view.edittext.PasswordsEditText;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.WxLoginEvent;
import com.dalvatia.wateruser.bean.WxUserInfoResp;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.event.FinishLoginEvent;
import com.dalvatia.wateruser.util.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends BaseActivity<String, RegisterPresenter> implements View.OnClickListener, RegisterContract.IRegisterView {


    private TextView mTvGetSms;
    /**
     * Created once with the activity; startCountDown and onDestroy both use it.
     */
    private CountDownTask mCountDownTask = CountDownTask.create();
    private Button mBtnLogin;
    private ClearEditText mInputPhone;
    private PasswordsEditText mPwdEdt;
    private EditText mEdtSmsCode;
    private EditText mEdtInviteCode;

    /**
     * Inputs captured on the last submit tap; getWxInfoSuccess reuses them, so a WeChat round trip
     * registers with the values read when the dialog was shown.
     */
    private String mPhone;
    private String mPwd;
    private String mSms;
    private String mInvite_code;
    private IWXAPI api;
    /**
     * Null until getWxInfoSuccess stores a profile; whether it is set decides if submit goes to
     * WeChat or straight to register.
     */
    private WxUserInfoResp mMyWxUserInfo;

    @Override
    public int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    public void initView(View view) {
        // The API is created and registered with the app id before any SendAuth request can be
        // sent; the EventBus registration here lets onWxLoginSuccess receive the auth code, and
        // onDestroy undoes it.
        api = WXAPIFactory.createWXAPI(this, WaterConstants.WX_APP_ID, true);
        api.registerApp(WaterConstants.WX_APP_ID);
        EventBus.getDefault().register(this);
        mTvGetSms = findViewById(R.id.tv_get_sms);
        mBtnLogin = findViewById(R.id.btn_login);
        mInputPhone = findViewById(R.id.cet_input_phone);
        mPwdEdt = findViewById(R.id.cet_register_pwd);
        mEdtSmsCode = findViewById(R.id.edt_sms_code);
        mEdtInviteCode = findViewById(R.id.edt_invite_code);
        mTvGetSms.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        findViewById(R.id.iv_return).setOnClickListener(this);
    }


    @Override
    public boolean hasToolBar() {
        return false;
    }

    @Override
    public void initPresenter() {
        mPresenter = new RegisterPresenter(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Taps that Tools.isDoubleClick flags are dropped before any branch runs.
        if (Tools.isDoubleClick()) {
            return;
        }
        if (id == R.id.btn_login) {
            mPhone = mInputPhone.getText().toString().trim();
            mPwd = mPwdEdt.getText().toString().trim();
            mSms = mEdtSmsCode.getText().toString().trim();
            mInvite_code = mEdtInviteCode.getText().toString().trim();
            if (StringUtil.isEmpty(mPhone)) {
                ToastUtil.shortShow(getString(R.string.please_input_phone));
                return;
            }
            if (StringUtil.isEmpty(mPwd)) {
                ToastUtil.shortShow(getString(R.string.please_input_pwd));
                return;
            }
            // First char a letter, then 5 to 15 letters, digits, underscores or dots, so 6 to 16
            // in all: "a12345" passes, "1abcde" fails on its first char and "abc12" is one short.
            String regex = "^[a-zA-Z][\\w_.]{5,15}$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(mPwd);
            if (!m.matches()) {
                ToastUtil.shortShow("密码格式错误，请输入6-16位字母开头的密码");
                return;
            }
            if (StringUtil.isEmpty(mSms)) {
                ToastUtil.shortShow(getString(R.string.please_input_sms));
                return;
            }
            // With no stored WeChat profile, confirming the dialog leaves for WeChat and the
            // register call is made later from getWxInfoSuccess; cancel does nothing.
            if (mMyWxUserInfo == null) {
                DialogUtil.getMessageDialog(RegisterActivity.this,
                        "提示", "您即将跳到微信授权，请允许授权已实名的微信，授权后的微信将作为提现默认到账的微信，点击确认去授权。",
                        0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                goToWeChat();
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                return;
            }
            // The wait dialog shown here is hidden by registerSuccess or by the presenter's error
            // paths.
            showWaitDialog("");
            mPresenter.register(mPhone, mPwd, mSms, mInvite_code, mMyWxUserInfo.getOpenid(), mMyWxUserInfo.getUnionid(),
                    mMyWxUserInfo.getSex(), mMyWxUserInfo.getNickname(), mMyWxUserInfo.getHeadimgurl());
        } else if (id == R.id.tv_get_sms) {
            String phone = mInputPhone.getText().toString().trim();
            // Only the phone is needed to request a code; the countdown starts later, from
            // getSmsSuccess, not here.
            if (StringUtil.isNotEmpty(phone)) {
                mPresenter.getSms(phone);
            } else {
                ToastUtil.shortShow(getString(R.string.please_input_phone));
            }
        } else if (id == R.id.iv_return) {
            finish();
        }

    }

    /**
     * Runs on the main thread whatever thread posts the event; the presenter exchanges the auth
     * code for a token and then a profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxLoginSuccess(WxLoginEvent event) {
        mPresenter.getWxToken(event.getCode());
    }

    private void goToWeChat() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com.dalvatia.wateruser";
        api.sendReq(req);
    }

    @Override
    public void loadSuccess(String s) {

    }

    @Override
    public void loadFail(String msg) {

    }

    private void startCountDown() {
        // End time is sixty seconds past the current elapsed realtime, ticking once a second.
        CountDownInfo countDownInfo = new CountDownInfo(1000L, CountDownTask.elapsedRealtime() + 60000L);
        mCountDownTask.until(mTvGetSms, countDownInfo.millis, countDownInfo.countDownInterval,
                new CountDownTimers.OnCountDownListener() {
                    @Override
                    public void onTick(View view, long millisUntilFinished) {
                        // Seconds left come from integer division, padded to width two: 59400 ms
                        // shows "59", 5000 ms shows " 5"; the button stays disabled until
                        // onFinish.
                        mTvGetSms.setText(String.format(RegisterActivity.this.getResources().getString(R.string.resend_passcode_delay),
                                String.format("%2d", millisUntilFinished / 1000)));
                        mTvGetSms.setEnabled(false);
                    }

                    @Override
                    public void onFinish(View view) {
                        mTvGetSms.setEnabled(true);
                        mTvGetSms.setText(String.format(RegisterActivity.this.getResources().getString(R.string.get_verify_code)));
                    }
                });
    }

    private void cancelCountDown() {
        if (mCountDownTask != null) {
            mCountDownTask.cancel();
        }
    }

    @Override
    public void getSmsSuccess() {
        ToastUtil.shortShow(getString(R.string.get_sms_success));
        startCountDown();
    }

    @Override
    public void getSmsFail() {
        // Re-enables the send button after a rejected request or an error.
        mTvGetSms.setEnabled(true);
    }

    @Override
    public void registerSuccess() {
        hideWaitDialog();
        // FinishLoginEvent is posted before this screen opens WorkMainActivity and finishes
        // itself.
        EventBus.getDefault().post(new FinishLoginEvent());
        ToastUtil.shortShow(getString(R.string.register_success));
        IntentUtil.startActivity(this, new Intent(this, WorkMainActivity.class));
        finish();
    }

    @Override
    public void getWxInfoSuccess(WxUserInfoResp wxUserInfoResp) {
        // The profile is kept so a later submit skips WeChat; registration goes on with the fields
        // captured by the last submit tap.
        mMyWxUserInfo = wxUserInfoResp;
        mPresenter.register(mPhone, mPwd, mSms, mInvite_code, wxUserInfoResp.getOpenid(), wxUserInfoResp.getUnionid(),
                wxUserInfoResp.getSex(), wxUserInfoResp.getNickname(), wxUserInfoResp.getHeadimgurl());
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled first so it stops updating the button; unregistering is
        // guarded by isRegistered.
        cancelCountDown();
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}

/*
 * Screen for resetting a password using a phone number, a new password entered twice and an SMS
 * code. Submitting checks the fields in order and, if all pass, shows a waiting dialog and asks
 * ChangePwdPresenter to change the password; changeSuccess then closes the screen. The code button
 * asks the presenter for an SMS, and on success starts a 60-second countdown that keeps the button
 * disabled and shows the seconds left. The countdown is cancelled in onDestroy so that it stops
 * updating the view.
 */
package com.dalvatia.wateruser.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calralia.quicklibrary.comm.base.BaseActivity;
import com.calralia.quicklibrary.comm.util.StringUtil;
import com.calralia.quicklibrary.comm.util.ToastUtil;
import com.calralia.quicklibrary.comm.util.countdown.CountDownInfo;
import com.calralia.quicklibrary.comm.util.countdown.CountDownTask;
import com.calralia.quicklibrary.comm.util.countdown.CountDownTimers;
import com.calralia.quicklibrary.comm.view.edittext.ClearEditText;
import com.calralia.quicklibrary.comm.view.edittext.PasswordsEditText;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.util.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePwdActivity extends BaseActivity<String, ChangePwdPresenter> implements ChangePwdContract.IChangePwdView, View.OnClickListener {

    private ImageView ivReturn;
    private ClearEditText cetInputPhone;
    private PasswordsEditText cetRegisterPwd, cetRegisterPwd2;
    private EditText edtSmsCode;
    private TextView tvGetSms;
    private Button btnLogin;

    /**
     * The task is created with the activity and cancelled in onDestroy.
     */
    private CountDownTask mCountDownTask = CountDownTask.create();

    private String mPhone, mPwd, mSms, mPwd2;

    @Override
    public int getLayoutId() {
        return R.layout.change_pwd_activity;
    }

    @Override
    public void initView(View mContentView) {
        ivReturn = findViewById(R.id.iv_return);
        cetInputPhone = findViewById(R.id.cet_input_phone);
        cetRegisterPwd = findViewById(R.id.cet_register_pwd);
        cetRegisterPwd2 = findViewById(R.id.cet_register_pwd2);
        edtSmsCode = findViewById(R.id.edt_sms_code);
        tvGetSms = findViewById(R.id.tv_get_sms);
        btnLogin = findViewById(R.id.btn_login);

        tvGetSms.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        mPresenter = new ChangePwdPresenter(this);
    }

    /**
     * The IBaseView result methods are left empty because this screen gets its results through
     * changeSuccess and the SMS callbacks.
     */
    @Override
    public void loadSuccess(String s) {

    }

    @Override
    public void loadFail(String s) {

    }

    @Override
    public boolean hasToolBar() {
        return false;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        // This uses the app-wide throttle in Tools, so a tap within 500 ms of the last accepted
        // tap on any control that uses it is ignored.
        if (Tools.isDoubleClick())
        {
            return;
        }
        if (id == R.id.btn_login) {

            // Values are trimmed, so spaces at either end never reach validation or the request.
            mPhone = cetInputPhone.getText().toString().trim();
            mPwd = cetRegisterPwd.getText().toString().trim();

            mPwd2 = cetRegisterPwd2.getText().toString().trim();

            mSms = edtSmsCode.getText().toString().trim();
            // Checks run in this order and stop at the first failure with a toast: phone,
            // password, password format, confirmation, match, SMS code.
            if (StringUtil.isEmpty(mPhone)) {

                ToastUtil.shortShow(getString(R.string.please_input_phone));
                return;
            }
            if (StringUtil.isEmpty(mPwd)) {

                ToastUtil.shortShow(getString(R.string.please_input_pwd));
                return;
            } else {
                // 输入长度6到16位，必须字母开头
                Pattern p_number = Pattern.compile("^[a-zA-Z][\\w_.]{5,15}$");

                // The pattern needs a letter followed by 5 to 15 word characters or dots. So
                // "a12345" passes, "1abcde" fails on its first character, and "abc" fails on its
                // length.
                Matcher m_number = p_number.matcher(mPwd);

                if (!m_number.matches()) {
                    ToastUtil.shortShow("密码格式错误，请输入6-16位字母开头的密码");
                    return;
                }


            }

            if (StringUtil.isEmpty(mPwd2)) {

                ToastUtil.shortShow("请输入二次密码确认");
                return;
            }
            if (!mPwd.equals(mPwd2)) {

                ToastUtil.shortShow("两次密码不一致，请重新输入确认");
                return;
            }
            if (StringUtil.isEmpty(mSms)) {

                ToastUtil.shortShow(getString(R.string.please_input_sms));
                return;
            }

            // The dialog is closed by changeSuccess or by the presenter's error handler.
            showWaitDialog("");
            mPresenter.changePwd(mPhone, mPwd, mSms);


        } else if (id == R.id.iv_return) {
            finish();
        } else if (id == R.id.tv_get_sms) {

            // Only the phone is needed to request a code, so the other fields are not checked
            // here.
            String phone = cetInputPhone.getText().toString().trim();
            if (StringUtil.isNotEmpty(phone)) {
                mPresenter.getSms(phone);
            } else {

                ToastUtil.shortShow(getString(R.string.please_input_phone));
            }
        }
    }

    @Override
    public void changeSuccess() {
        hideWaitDialog();
        ToastUtil.shortShow("修改密码成功");
        finish();
    }

    @Override
    public void getSmsSuccess() {
        ToastUtil.shortShow(getString(R.string.get_sms_success));
        startCountDown();
    }

    @Override
    public void getSmsFail() {
        // Re-enables the button so the user can ask for a code again.
        tvGetSms.setEnabled(true);
    }

    private void startCountDown() {
        // The end point is 60 seconds past the current CountDownTask.elapsedRealtime reading.
        CountDownInfo countDownInfo = new CountDownInfo(1000, CountDownTask.elapsedRealtime() + 60 * 1000);
        mCountDownTask.until(tvGetSms, countDownInfo.millis, countDownInfo.countDownInterval,
                new CountDownTimers.OnCountDownListener() {
                    @Override
                    public void onTick(View view, long millisUntilFinished) {
                        // Seconds left come from integer division, padded to two places: 42,500 ms
                        // gives "42" and 5,000 ms gives " 5".
                        tvGetSms.setText(String.format(getResources().getString(R.string.resend_passcode_delay),
                                String.format("%2d", millisUntilFinished / 1000)));
                        // This is set on every tick so the button stays disabled for the whole
                        // countdown.
                        tvGetSms.setEnabled(false);
                    }

                    @Override
                    public void onFinish(View view) {
                        // When the countdown finishes, the button is enabled again and its label
                        // is restored.
                        tvGetSms.setEnabled(true);
                        tvGetSms.setText(String.format(getResources().getString(R.string.get_verify_code)));
                    }
                });
    }

    private void cancelCountDown() {
        if (null != mCountDownTask) {
            mCountDownTask.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks so they do not update the views of a destroyed activity.
        cancelCountDown();
    }
}

/*
 * Signs a user in with a name and password under an identity chosen from a drop-down popup, and
 * links to registration and password change. The identity lives in login_type, starts from the
 * saved LOGIN_TYPE preference and changes only in the popup. It is written back only in
 * loginSuccess, which LoginPresenter calls after a zero errcode. The activity also finishes when a
 * FinishLoginEvent arrives on the main thread, so it registers with EventBus in initView and
 * unregisters in onDestroy.
 */
package com.dalvatia.wateruser.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calralia.quicklibrary.comm.base.BaseActivity;
import com.calralia.quicklibrary.comm.util.IntentUtil;
import com.calralia.quicklibrary.comm.util.SharedPreUtil;
import com.calralia.quicklibrary.comm.util.StringUtil;
import com.calralia.quicklibrary.comm.util.ToastUtil;
import com.calralia.quicklibrary.comm.view.edittext.ClearEditText;
import com.calralia.quicklibrary.comm.view.edittext.PasswordsEditText;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.event.FinishLoginEvent;
import com.dalvatia.wateruser.util.Tools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity<String, LoginPresenter> implements View.OnClickListener, LoginContract.ILoginView {

    private IWXAPI api;
    private ClearEditText mEtLoginName;
    private PasswordsEditText mEtPwd;
    private RelativeLayout mRlIdenty;
    private TextView mTvLoginIdenty;
    private ScreenPopWindow mScreenPopWindow;
    /**
     * Fully transparent. It is set as the popup background below.
     */
    private ColorDrawable mColorDrawable = new ColorDrawable(Color.TRANSPARENT);
    /**
     * Identity for the next login, 1 or 2, set by the popup rows; initView shows any value other
     * than 1 with the second label.
     */
    int login_type = 1;

    @Override
    public int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the IWXAPI for the app id and registers the app with it as soon as the activity
        // is created.
        api = WXAPIFactory.createWXAPI(this, WaterConstants.WX_APP_ID, true);
        api.registerApp(WaterConstants.WX_APP_ID);
    }

    @Override
    public void initView(View view) {
        // Defaults to 1 when no identity has been saved yet.
        login_type = SharedPreUtil.getInt(WaterConstants.LOGIN_TYPE, 1);
        mTvLoginIdenty = findViewById(R.id.tv_login_identy);
        mEtLoginName = findViewById(R.id.cet_login_name);
        mEtPwd = findViewById(R.id.cet_login_pwd);
        mRlIdenty = findViewById(R.id.rl_identy);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_login_go_register).setOnClickListener(this);
        findViewById(R.id.iv_third_login).setOnClickListener(this);
        findViewById(R.id.tv_login_go_change).setOnClickListener(this);
        mRlIdenty.setOnClickListener(this);
        EventBus.getDefault().register(this);
        //身份选择的popwindow
        mScreenPopWindow = new ScreenPopWindow(this);
        // The label must match login_type, so the identity shown is the one loginSuccess will
        // save.
        if (login_type == 1) {
            mTvLoginIdenty.setText("用户");
        } else {
            mTvLoginIdenty.setText("发布商");
        }
    }

    @Override
    public void initPresenter() {
        mPresenter = new LoginPresenter(this);
    }

    @Override
    public void loadSuccess(String s) {

    }

    @Override
    public void loadFail(String msg) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks are dropped while Tools.isDoubleClick() reports true, so quick repeat taps do not
        // start a second login or screen.
        if (!Tools.isDoubleClick()) {
            if (id == R.id.btn_login) {
                String user_name = mEtLoginName.getText().toString().trim();
                String pwd = mEtPwd.getText().toString().trim();
                // Both fields are trimmed first, so whitespace-only input counts as missing. The
                // name is checked before the password, so with both empty only the name prompt
                // shows.
                if (StringUtil.isEmpty(user_name)) {
                    ToastUtil.shortShow(getString(R.string.please_input_login_name));
                } else if (StringUtil.isEmpty(pwd)) {
                    ToastUtil.shortShow(getString(R.string.please_input_login_pwd));
                } else {
                    // LoginPresenter closes the wait dialog opened here on success, on a non-zero
                    // errcode and on a network error.
                    showWaitDialog("");
                    mPresenter.login(user_name, pwd);
                }
            } else if (id == R.id.tv_login_go_register) {
                IntentUtil.startActivity(this, new Intent(this, RegisterActivity.class));
            } else if (id == R.id.iv_third_login) {
                goToWeChat();
            } else if (id == R.id.rl_identy) {
                // The popup opens below the identity row through the overridden showAsDropDown.
                mScreenPopWindow.showAsDropDown(mRlIdenty);
            } else if (id == R.id.tv_login_go_change) {
                IntentUtil.startActivity(this, new Intent(this, ChangePwdActivity.class));
            }
        }
    }

    @Override
    public boolean hasToolBar() {
        return false;
    }

    @Override
    public void loginSuccess() {
        // Saving here rather than in the popup leaves a chosen identity unsaved if the login
        // fails.
        SharedPreUtil.putInt(WaterConstants.LOGIN_TYPE, login_type);
        IntentUtil.startActivity(this, new Intent(this, WorkMainActivity.class));
        finish();
    }

    private void goToWeChat() {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFinish(FinishLoginEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps onDestroy from unregistering a subscriber that initView never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 身份选择弹窗
     */
    private class ScreenPopWindow extends PopupWindow {
        /**
         * Builds the identity picker, where each of the two rows sets login_type and the label and
         * then dismisses. Being focusable, touchable and outside-touchable with the transparent
         * background, the popup takes input and closes when touched outside.
         */
        public ScreenPopWindow(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.login_pop_layout, null);
            popupView.findViewById(R.id.tv_pop_user).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    login_type = 1;
                    mTvLoginIdenty.setText("用户");
                    dismiss();
                }
            });
            popupView.findViewById(R.id.tv_pop_fabu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    login_type = 2;
                    mTvLoginIdenty.setText("发布商");
                    dismiss();
                }
            });
            setContentView(popupView);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(mColorDrawable);
        }

        @Override
        public void showAsDropDown(View anchor) {
            // On Android N and later, the height is set to the space from the anchor's visible
            // bottom to the screen bottom. For example, a 1920-pixel screen with the anchor ending
            // at 400 gives 1520. Older versions keep the WRAP_CONTENT height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect visibleFrame = new Rect();
                anchor.getGlobalVisibleRect(visibleFrame);
                int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                setHeight(height);
            }
            super.showAsDropDown(anchor);
        }

        @Override
        public void showAsDropDown(View anchor, int xoff, int yoff) {
            // Uses the same height rule as the one-argument overload, so both entry points size
            // the popup alike.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect visibleFrame = new Rect();
                anchor.getGlobalVisibleRect(visibleFrame);
                int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                setHeight(height);
            }
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

}

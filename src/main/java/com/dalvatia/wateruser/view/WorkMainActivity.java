/*
 * Hosts the main tab pager, whose tabs come from WorkMainPresenter. While alive it listens on
 * EventBus for login-expiry messages. initView registers the activity and onDestroy unregisters
 * it. onTokenExpire clears the cached login and opens LoginActivity in a fresh task.
 */
package com.dalvatia.wateruser.view;

import android.content.Intent;
import android.view.View;

import com.calralia.quicklibrary.comm.base.BaseTabPagerActivity;
import com.calralia.quicklibrary.comm.util.IntentUtil;
import com.dalvatia.wateruser.bean.MsgEventTokenExpire;
import com.dalvatia.wateruser.constant.CacheData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：按登录身份显示标签页；登录失效时清除登录缓存并回到登录页
 */
public class WorkMainActivity extends BaseTabPagerActivity<String, WorkMainPresenter> {

    @Override
    public void initPresenter() {
        // mPresenter is assigned before super.initPresenter() runs, so that call finds it already
        // set.
        mPresenter = new WorkMainPresenter(this);
        super.initPresenter();
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onTabSelect(int position) {
        return true;
    }

    @Override
    public boolean homeAsUpEnabledBar() {
        return false;
    }

    @Override
    public void loadSuccess(String s) {

    }

    @Override
    public void loadFail(String msg) {

    }

    /**
     * 多个请求可能同时报失效，只处理第一次
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenExpire(MsgEventTokenExpire event) {
        // isFinishing turns true once finish() below has run, which is what makes any later expiry
        // events fall through.
        if (isFinishing()) {
            return;
        }
        CacheData.setLoginResp(null);
        // NEW_TASK together with CLEAR_TASK drops every activity of the current task. Back from
        // the login screen then cannot reach screens that relied on the cleared login.
        IntentUtil.startActivity(this, new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers an activity destroyed before initView registered it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

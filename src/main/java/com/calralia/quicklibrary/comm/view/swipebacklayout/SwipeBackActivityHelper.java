/*
 * Holds one SwipeBackLayout for one Activity. onActivityCreate must run before onPostCreate, which
 * moves the window content into the layout.
 */
package com.calralia.quicklibrary.comm.view.swipebacklayout;

import android.app.Activity;
import android.view.View;

/**
 * 侧滑返回 Activity 的辅助类：onActivityCreate 中创建布局，onPostCreate 中包住 DecorView 内容
 */
public class SwipeBackActivityHelper {

    private final Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onActivityCreate() {
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
    }

    public void onPostCreate() {
        // mSwipeBackLayout is null until onActivityCreate has run, so that call must come first.
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    public View findViewById(int id) {
        // Returns null before onActivityCreate.
        return mSwipeBackLayout == null ? null : mSwipeBackLayout.findViewById(id);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}

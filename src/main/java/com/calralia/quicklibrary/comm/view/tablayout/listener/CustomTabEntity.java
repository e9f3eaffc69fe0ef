package com.calralia.quicklibrary.comm.view.tablayout.listener;

import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;

/**
 * 选项卡查看
 */
public interface CustomTabEntity {

    /**
     * 是否选中的图标
     */
    @DrawableRes
    int getTabSelectedIcon();

    /**
     * 未选中状态的图标
     */
    @DrawableRes
    int getTabUnselectedIcon();

    /**
     * 选项卡标题
     */
    String getTabTitle();

    /**
     * 选项卡对应的fragment
     */
    Fragment getTabFragment();
}

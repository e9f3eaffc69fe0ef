package com.calralia.quicklibrary.comm.view.swipebacklayout;

/**
 * 侧滑返回Activity基类 接口
 */
public interface SwipeBackActivityBase {
    /**
     * 左滑返回布局
     */
    SwipeBackLayout getSwipeBackLayout();

    /**
     * 是否支持左滑
     */
    void setSwipeBackEnable(boolean enable);

    /**
     * 滑动返回， finish Activity
     */
    void scrollToFinishActivity();
}

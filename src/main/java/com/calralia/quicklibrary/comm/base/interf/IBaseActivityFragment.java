/*
 * Declares the setup hooks that a base activity or fragment implements. It supplies a root layout
 * id and a content layout id, reacts before and after the content layout is set, restores saved
 * state, sets up views and title-bar clicks, and creates its presenter.
 */
package com.calralia.quicklibrary.comm.base.interf;

import android.os.Bundle;
import android.view.View;

public interface IBaseActivityFragment {
    /**
     * 获取根视图layout，一般不需要重写该方法
     *
     * @return int
     */
    int getRootLayoutId();

    /**
     * 获取内容布局layout，一般不需要重写该方法
     *
     * @return int
     */
    int getLayoutId();

    /**
     * 在setContentLayout之前执行的方法
     */
    void onBeforeSetContentLayout();

    /**
     * 在setContentLayout之后执行的方法
     */
    void onAfterSetContentLayout(View rootView);

    /**
     * 初始化内容布局
     */
    void initContentLayoutView();

    /**
     * 处理Saved数据
     */
    void initSavedInstance(Bundle savedInstance);

    /**
     * 初始化View
     */
    void initView(View rootView);

    /**
     * 初始化标题栏点击事件
     */
    void initTitleClick();

    void titleClickAfter();

    void initPresenter();
}

/*
 * Builds the fragment's view once and reuses it: onCreateView inflates a shared root layout, nests
 * the subclass content layout inside it, sets up the title bar, then runs the presenter, refresh
 * and view hooks in a fixed order. Subclasses customise it by overriding hook methods such as
 * hasToolBar, getLayoutId and initRefreshView. One wait dialog is created lazily, reused by later
 * show calls and dropped when hidden. onDestroy destroys the presenter, hides the dialog and hides
 * the soft keyboard. Taps on the title bar feed a two-slot timestamp array that detects double
 * taps.
 */
package com.calralia.quicklibrary.comm.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calralia.quicklibrary.R;
import com.calralia.quicklibrary.comm.base.interf.IBaseActivityFragment;
import com.calralia.quicklibrary.comm.base.mvp.BasePresenter;
import com.calralia.quicklibrary.comm.base.mvp.IBaseView;
import com.calralia.quicklibrary.comm.util.DialogUtil;
import com.calralia.quicklibrary.comm.util.SystemManageUtil;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.calralia.quicklibrary.comm.view.CustomProgressDialog;
import com.calralia.quicklibrary.comm.view.TitleHeaderBar;
import com.melmerio.core.AppHolder;

/**
 * 封装MVP基类，便于简洁化继承BaseFragment，不需要写上大量的MVP及标准化
 */

public abstract class BaseFragment<M, BP extends BasePresenter>
        extends Fragment implements IBaseActivityFragment, IBaseView<M> {

    /**
     * 主视图
     */
    protected View mRootView;
    /**
     * 子包含内容布局视图
     */
    protected View mContentView;
    protected Toolbar mToolbar;
    protected BP mPresenter;
    protected TitleHeaderBar mTitleHeaderBar;
    /**
     * Null until the first showWaitDialog call; set back to null after a successful dismiss, so
     * the next show builds a new dialog.
     */
    private CustomProgressDialog _waitDialog;
    /** 最近两次点击标题栏的时间，用于双击判断 */
    public long[] mHits = new long[2];
    /**
     * Log tag built from the runtime subclass name, so each subclass logs under its own tag.
     */
    public String TAG = "qlib_" + getClass().getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept on the instance, so the setup hooks run only on the first
        // onCreateView call and later calls return the same tree.
        if (mRootView == null) {
            mRootView = inflater.inflate(getRootLayoutId(), container, false);
            this.onBeforeSetContentLayout();
            // Must run before the hooks below, because they receive mContentView and it is only
            // set here.
            initContentLayoutView();//包含内容父布局初始化  比如公共标题栏布局，加载框布局等包含内容父布局
            onAfterSetContentLayout(mContentView);
            initToolBar();
            // Runs before initRefreshView and initView, so those hooks can already use mPresenter.
            initPresenter();
            initRefreshView(mContentView);
            initView(mContentView);
        }
        return mRootView;
    }

    @Override
    public boolean isSetRefreshHead() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The hook is given the bundle being saved, not a restored one, so overrides write their
        // state into it.
        initSavedInstance(outState);
    }

    @Override
    public void initSavedInstance(Bundle savedInstanceState) {

    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.comm_base_activity_fragment;
    }

    @Override
    public void onBeforeSetContentLayout() {

    }

    @Override
    public void onAfterSetContentLayout(View cotentView) {

    }


    /**
     * 标题栏点击处理，500毫秒内双击时调用titleClickAfter
     */
    @Override
    public void initTitleClick() {
        //点击双击监听 双击ToolBar返回顶部
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        // Slot 0 now holds the previous tap time and slot 1 the current one.
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // Example: a previous tap at 1000 ms and the current tap at 1300 ms gives 1000 >= 1300 -
        // 500 = 800, so titleClickAfter fires. A tap 600 ms later does not. On the very first tap
        // slot 0 still holds 0, so it can only fire if uptime is under 500 ms.
        if (mHits[0] >= SystemClock.uptimeMillis() - 500L) {
            titleClickAfter();
        }
    }

    @Override
    public void titleClickAfter() {

    }

    @Override
    public void initContentLayoutView() {
        ViewGroup mContentLayoutView = mRootView.findViewById(R.id.Base_Root_View);
        // The root view is the fallback content when there is no child layout or no Base_Root_View
        // container.
        mContentView = mRootView;
        if (getLayoutId() == 0 || mContentLayoutView == null) {
            return;
        }
        if (getActivity() != null) {
            // With attachToRoot true, inflate returns the container Base_Root_View rather than the
            // child layout's own root, so mContentView is that container.
            mContentView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), mContentLayoutView, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        hideWaitDialog();
        // Hides the keyboard for whichever view of the host currently has focus.
        SystemManageUtil.hideForcedSoftInput(getContext(),getActivity().getCurrentFocus());
    }


    /**
     * 初始化ToolBar 以及mTitleHeaderBar
     */
    public void initToolBar() {
        // Looked up in every case, but only used to hide the toolbar when hasToolBar is false.
        mToolbar = mRootView.findViewById(R.id.ToolsBar);
        if (hasToolBar()) {//默认隐藏  需要显示请重写hasToolBar
            mTitleHeaderBar = mRootView.findViewById(R.id.TitleHeader_Bar);
            if (mTitleHeaderBar != null) {
                mTitleHeaderBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initTitleClick();
                    }
                });
                mTitleHeaderBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left button delegates to the host activity's back handling.
                        getActivity().onBackPressed();
                    }
                });
                if (homeAsUpEnabledBar()) {
                    mTitleHeaderBar.getLeftViewContainer().setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the container's space, so the title does not shift when the
                    // back button is disabled.
                    mTitleHeaderBar.getLeftViewContainer().setVisibility(View.INVISIBLE);
                }
                mTitleHeaderBar.setTitle(getToolBarTitle());
                initCustomBarView();
            } else {
                LogUtil.e(TAG, "ToolsBar未找到对应的id资源TitleHeader_Bar");
            }
        } else {
            if (mToolbar == null) {
                LogUtil.e(TAG, "mToolbar未找到，mToolbar不能为空");
            } else {
                mToolbar.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 是否存在头 ToolsBar标题栏，默认不存在
     *
     * @return true 表示存在
     */
    public boolean hasToolBar() {
        return false;
    }

    /**
     * ToolsBar 的home返回键禁用，默认启用返回键
     *
     * @return true 表示启用Home
     */
    public boolean homeAsUpEnabledBar() {
        return true;
    }


    public void initCustomBarView() {

    }

    /**
     * 标题栏标题
     */
    public String getToolBarTitle() {
        // Uses the application context, so the title resolves even while the fragment is detached.
        return AppHolder.getApplicationContext().getResources().getString(R.string.app_name);
    }

    /**
     * 是否启用下拉刷新 在此基类需要启用下拉刷新的需要重写initRefreshView
     *
     * @param view 刷新包含 Activity 的view
     */
    public void initRefreshView(View view) {

    }


    /**
     * 自定义Loading 文案
     */
    @Override
    public String getCustomProgressDialogMessage() {
        return AppHolder.getApplication().getResources().getString(R.string.loading);
    }


    /**
     * 获取默认网络加载框
     * <p>
     * 可重写实现内部布局
     */

    @Override
    public CustomProgressDialog showWaitDialog() {
        return showWaitDialog(getCustomProgressDialogMessage());
    }


    /**
     * 显示默认正在加载对话框 指定文本内容
     */
    @Override
    public CustomProgressDialog showWaitDialog(String message) {
        // Created on first use with the current context; if DialogUtil returns null, nothing is
        // shown and null is returned.
        if (_waitDialog == null) {
            _waitDialog = DialogUtil.getWaitDialog(getContext());
        }
        if (_waitDialog != null) {
            _waitDialog.setMessage(message);
            _waitDialog.show();
        }
        return _waitDialog;
    }

    /**
     * 隐藏默认正在加载对话框
     */
    @Override
    public void hideWaitDialog() {
        // A dialog that was created but is not showing is left in place. If dismiss throws, the
        // field keeps the old dialog.
        if (_waitDialog != null && _waitDialog.isShowing()) {
            try {
                _waitDialog.dismiss();
                _waitDialog = null;
            } catch (Exception e) {
                LogUtil.e(TAG, e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * 绑定指定布局文件中的控件对象
     *
     * @param <V>     控件类型
     * @param viewRes 控件资源id
     * @return 控件对象
     */
    public <V extends View> V findView(int viewRes) {
        // Unchecked cast to the caller's expected type, so a mismatched id fails with
        // ClassCastException where the result is assigned.
        return (V) mRootView.findViewById(viewRes);
    }


    /**
     * 绑定指定布局文件中的控件对象
     *
     * @param <V>  控件类型
     * @param view 控件所在布局视图
     * @param res  控件id
     * @return 控件对象
     */
    public <V extends View> V findView(View view, int res) {
        return (V) view.findViewById(res);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}

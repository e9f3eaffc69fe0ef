/*
 * Base activity that runs a fixed order of hooks in onCreate: theme, swipe-back helper, pre-layout
 * hook, status bar, the shared root layout with the page layout inflated into it, toolbar, saved
 * state, presenter and views. Subclasses change behaviour by overriding these hooks and the
 * boolean switches rather than onCreate itself. The swipe-back helper is created only when
 * isSetSwipeLayout is true, and its gesture is then turned off by default. It also owns a lazily
 * created wait dialog and the presenter, and both are released in onDestroy.
 */
package com.calralia.quicklibrary.comm.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.calralia.quicklibrary.R;
import com.calralia.quicklibrary.comm.base.interf.IBaseActivityFragment;
import com.calralia.quicklibrary.comm.base.interf.IBaseToolBar;
import com.calralia.quicklibrary.comm.base.mvp.BasePresenter;
import com.calralia.quicklibrary.comm.base.mvp.IBaseView;
import com.calralia.quicklibrary.comm.util.DialogUtil;
import com.calralia.quicklibrary.comm.util.SystemManageUtil;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.calralia.quicklibrary.comm.view.CustomProgressDialog;
import com.calralia.quicklibrary.comm.view.TitleHeaderBar;
import com.calralia.quicklibrary.comm.view.swipebacklayout.SwipeBackActivityBase;
import com.calralia.quicklibrary.comm.view.swipebacklayout.SwipeBackActivityHelper;
import com.calralia.quicklibrary.comm.view.swipebacklayout.SwipeBackLayout;
import com.calralia.quicklibrary.comm.view.swipebacklayout.Utils;
import com.lzy.imagepicker.view.SystemBarTintManager;

/**
 * Activity基类
 * <p>
 * 放一些公共代码，减少子类代码量
 */
public abstract class BaseActivity<M, BP extends BasePresenter> extends AppCompatActivity implements IBaseActivityFragment, IBaseToolBar, SwipeBackActivityBase, IBaseView<M> {
    /**
     * Set to the window's decor view, not to the inflated page layout, so lookups through it
     * search the whole window.
     */
    protected View mRootView;  // 当前页面View
    protected Toolbar mToolbar;
    protected TitleHeaderBar mTitleHeaderBar;

    /**
     * Holds the two latest title-click times, oldest first; initTitleClick shifts them to detect a
     * double click.
     */
    public long[] mHits = new long[2];  //标题栏双击事件需要用到

    /**
     * Uses getClass, so the tag carries the concrete subclass name.
     */
    public String TAG = "linsi_" + getClass().getSimpleName();
    private CustomProgressDialog _waitDialog;//加载等待框


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the theme and setContentView so the orientation is fixed before any layout
        // is inflated.
        SystemManageUtil.screenOrientation(this);//横竖屏处理
        //初始化主题
        initThemeStyle();
        //初始化滑动返回
        if (isSetSwipeLayout()) {
            // The helper must exist before the layout is set, because findViewById falls back to
            // it and onPostCreate and setSwipeBackEnable use it.
            initSwipeBackHelper();
        }

        //1.设置布局之前的操作
        onBeforeSetContentLayout();
        //2.状态栏颜色
        initSystemBarTint();
        //3.设置根布局
        setContentView(getRootLayoutId());
        //4.将页面布局加入根布局
        initContentLayoutView();
        // Receives the decor view from initContentLayoutView, not the page layout.
        onAfterSetContentLayout(mRootView);

        //标题初始化
        initToolBar();

        //接收数据
        initSavedInstance(savedInstanceState);

        //presenter
        initPresenter();

        //初始化刷新View
        initRefreshView(mRootView);
        //初始化控件
        initView(mRootView);
        // The helper is set up but the gesture starts disabled; a subclass calls
        // setSwipeBackEnable(true) to allow swipe to close.
        if (isSetSwipeLayout()) {
            //默认关闭滑动返回
            setSwipeBackEnable(false);
        }

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 初始化主题，提供给子类进行自定义
     * 默认：白色主题
     */
    protected void initThemeStyle() {
        LogUtil.w("Build.VERSION.SDK_INT ", Build.VERSION.SDK_INT + "   Build.VERSION.SDK_INT ");
        // From API 21 the light base theme is used; older devices get the transparent light theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTheme(R.style.Base_App_Theme_Light);
        } else {
            setTheme(R.style.App_Theme_Light_Transparent);
        }
    }

    /**
     * 初始化滑动事件 helper
     */
    protected void initSwipeBackHelper() {
        // mHelper is assigned only here, so it stays null when swipe-back is off.
        mHelper = new SwipeBackActivityHelper(this);
        if (isSetSwipeLayout())
            mHelper.onActivityCreate();
    }

    /**
     * @return 根布局
     */
    @Override
    public int getRootLayoutId() {
        return R.layout.comm_base_activity_fragment;
    }


    /**
     * 加入View之前的一些操作，主要是给子类进行设置
     */
    @Override
    public void onBeforeSetContentLayout() {
    }


    @Override
    public void onAfterSetContentLayout(View contentView) {
        //setContentView后的一些操作,在initView之前进行
    }


    /**
     * 点击ToolbarTitle，监听
     */
    @Override
    public void initTitleClick() {
        //实现双击方法
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //实现数组中的数据向左移一位操作
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // Example: clicks at 1000 and 1300 ms leave mHits as [1000, 1300], and 1000 >= 1300 - 500
        // counts as a double click. A third click at 2000 gives [1300, 2000], and 1300 >= 1500
        // fails.
        if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
            titleClickAfter();
        }
    }

    @Override
    public void titleClickAfter() {
        //双击标题栏后的操作
    }

    /**
     * 是否需要滑动返回
     */
    public boolean isSetSwipeLayout() {
        // Default true, so the helper is created, onPostCreate is forwarded and the gesture is
        // switched off in onCreate.
        return true;
    }

    @Override
    public void initContentLayoutView() {
        ViewGroup rootView = findViewById(R.id.Base_Root_View);
        // A page layout id of 0 means there is no page content, and the shared root is left empty;
        // otherwise the layout is attached straight into Base_Root_View.
        if (getLayoutId() != 0 && rootView != null) {
            LayoutInflater.from(this).inflate(getLayoutId(), rootView, true);
        }
        mRootView = getWindow().getDecorView();
    }

    @Override
    public void initSavedInstance(Bundle savedInstanceState) {
        // 接收数据
    }


    /**
     * 回收presenter
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared after destroy so the presenter is not destroyed twice or kept
        // alive.
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        // Closes the wait dialog while the window still exists and drops its reference.
        hideWaitDialog();
        //销毁时隐藏软键盘
        SystemManageUtil.hideForcedSoftInput(this, getCurrentFocus());
    }

    @Override
    public void initSystemBarTint() {
        Window window = getWindow();
        // Translucent mode lets content draw under a transparent status bar; otherwise the bar
        // shows getStatusBarColor.
        if (translucentStatusBar()) {//透明状态栏且全屏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // The layout flags let the content extend under the status bar while its size
                // stays stable.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);//透明
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            }
        } else {//显示状态栏，但不做全屏显示，顶部为状态栏占位
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getStatusBarColor());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // On API 19 and 20 the tint manager colours the area behind the translucent status
                // bar.
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintColor(getStatusBarColor());//设置状态栏颜色
            }
        }
    }

    @Override
    public int getStatusBarColor() {
        return getColorPrimary();
    }

    @Override
    public boolean translucentStatusBar() {
        return false;
    }


    /**
     * 获取theme的主色调
     *
     * @return
     */
    public int getColorPrimary() {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, data holds the final colorPrimary colour value of the current
        // theme.
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    @Override
    public void initToolBar() {
        mToolbar = findViewById(R.id.ToolsBar);
        // With no toolbar, it is hidden and the method returns before setSupportActionBar, so
        // there is no support action bar.
        if (!hasToolBar()) {
            if (mToolbar == null) {
                LogUtil.e(TAG, "mToolbar未找到，mToolbar不能为空");
            } else {
                mToolbar.setVisibility(View.GONE);
            }
            return;
        }
        mTitleHeaderBar = findViewById(R.id.TitleHeader_Bar);
        if (mTitleHeaderBar != null) {

            mTitleHeaderBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 标题栏双击事件
                    initTitleClick();
                }
            });

            mTitleHeaderBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // INVISIBLE keeps the left container's space, so the title does not shift when the
            // back button is hidden.
            if (homeAsUpEnabledBar()) {
                mTitleHeaderBar.getLeftViewContainer().setVisibility(View.VISIBLE);
            } else {
                mTitleHeaderBar.getLeftViewContainer().setVisibility(View.INVISIBLE);
            }
            mTitleHeaderBar.setTitle(getToolBarTitle());
            //子类设置自定义标题栏信息
            initCustomBarView();
        } else {
            LogUtil.e(TAG, "ToolsBar未找到对应的id资源TitleHeader_Bar");
        }
        setSupportActionBar(mToolbar);
        // The home-as-up arrow is turned off because the back button lives in TitleHeaderBar's
        // left button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean hasToolBar() {
        return true;
    }

    @Override
    public boolean homeAsUpEnabledBar() {
        return true;
    }

    @Override
    public void initCustomBarView() {
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.app_name);
    }


    // 供子类重写
    public void initRefreshView(View view) {

    }

    @Override
    public boolean isSetRefreshHead() {
        //是否设置刷新布局
        return true;
    }


    @Override
    public String getCustomProgressDialogMessage() {
        return getString(R.string.loading);
    }

    @Override
    public CustomProgressDialog showWaitDialog() {
        return showWaitDialog(getCustomProgressDialogMessage());
    }

    @Override
    public CustomProgressDialog showWaitDialog(String message) {
        // The dialog is created once and reused; the message and cancel-on-touch setting are
        // applied again on every call.
        if (_waitDialog == null) {
            _waitDialog = DialogUtil.getWaitDialog(this);
        }
        if (_waitDialog != null) {
            _waitDialog.setMessage(message);
            _waitDialog.setCanceledOnTouchOutside(isSetCancel());
            _waitDialog.show();
        }
        return _waitDialog;
    }

    public boolean isSetCancel() {
        return true;
    }

    @Override
    public void hideWaitDialog() {
        // The dialog is dismissed only while showing; after a dismiss the reference is cleared, so
        // the next show builds a new dialog.
        if (_waitDialog != null && _waitDialog.isShowing()) {
            try {
                _waitDialog.dismiss();

                _waitDialog = null;
            } catch (Exception ex) {
                LogUtil.e(TAG, ex.toString());
                ex.printStackTrace();
            }
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isSetSwipeLayout()) {
            // Forwarded only when swipe-back is on, the same condition under which mHelper was
            // created.
            mHelper.onPostCreate();
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        View v = super.findViewById(id);
        LogUtil.e("d", "ddd" + v);
        // When the view is not in the activity's own hierarchy, the swipe-back helper is searched,
        // if there is one.
        if (v == null && mHelper != null)
            return (T) mHelper.findViewById(id);
        return (T) v;
    }

    /**
     * Null unless isSetSwipeLayout returned true in onCreate.
     */
    private SwipeBackActivityHelper mHelper; //滑动返回使用

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The activity is made translucent first so the activity beneath it shows while this one
        // scrolls away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    public void onBackPressed() {
        // Back just finishes the activity; the toolbar's left button calls this too.
        finish();
    }

    public String getMultTitle() {
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * A subclass sets this in initPresenter; onDestroy destroys it and sets it back to null.
     */
    protected BP mPresenter;//使用initPresenter初始化

}

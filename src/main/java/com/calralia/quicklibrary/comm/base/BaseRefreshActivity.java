/*
 * Wires a PtrFrameLayout pull-to-refresh into an activity. initRefreshView finds the frame,
 * optionally adds the classic header, and installs a handler whose pull calls doRefresh, which
 * asks the presenter for fresh data, and starts a 30 s fallback timer; refreshComplete closes the
 * header when the result is in. canRefresh can block user pulls, and doAutoRefresh starts a
 * refresh programmatically after a 150 ms delay.
 */
package com.calralia.quicklibrary.comm.base;

import android.view.View;

import com.calralia.quicklibrary.R;
import com.calralia.quicklibrary.comm.base.interf.IBaseRefresh;
import com.calralia.quicklibrary.comm.base.mvp.BasePresenterRefresh;
import com.calralia.quicklibrary.comm.base.mvp.IBaseViewRefresh;
import com.calralia.quicklibrary.comm.view.ptr.PtrClassicHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 描述：封装下拉刷新view
 */

public abstract class BaseRefreshActivity<M, BP extends BasePresenterRefresh> extends BaseActivity<M, BP>
        implements IBaseViewRefresh<M>, IBaseRefresh {

    protected PtrFrameLayout mPtrFrameLayout;
    /**
     * Kept so the next pull can remove the previous timer before posting a new one.
     */
    private Runnable mRefreshTimeout;
    /**
     * Checked on every pull in checkCanDoRefresh, together with whether the content is scrolled to
     * its top.
     */
    protected boolean canRefresh = true;

    public boolean isCanRefresh() {
        return canRefresh;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    @Override
    public int getLayoutId() {
        return R.layout.comm_base_refresh_layout;
    }

    @Override
    public void initRefreshView(View view) {
        mPtrFrameLayout = view.findViewById(R.id.Base_Ptr_Frame);
        // Without a Base_Ptr_Frame view in the layout, no handler is installed and no auto refresh
        // runs.
        if (mPtrFrameLayout != null) {
            if (isSetRefreshHead()) {
                PtrClassicHeader ptrClassicHeader = new PtrClassicHeader(getContext());
                mPtrFrameLayout.setHeaderView(ptrClassicHeader);
                mPtrFrameLayout.addPtrUIHandler(ptrClassicHeader);
                // Last-update time is stored per concrete class name.
                ptrClassicHeader.setLastUpdateTimeKey(this.getClass().getSimpleName());
                ptrClassicHeader.setLastUpdateTimeRelateObject(this);
            }
            // Horizontal drags do not start a pull.
            mPtrFrameLayout.disableWhenHorizontalMove(true);
            mPtrFrameLayout.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // The 30 * 1000 ms timer below closes the header after 30 s even when no
                    // result arrives. Only the next pull cancels it, so it also fires after a
                    // refresh that already finished.
                    doRefresh();

                    //下拉刷新30秒超时
                    mPtrFrameLayout.removeCallbacks(mRefreshTimeout);
                    mPtrFrameLayout.postDelayed(mRefreshTimeout = new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrameLayout.refreshComplete();
                        }
                    }, 30 * 1000);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return canRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
            });

            if (mPresenter.needAutoRefresh()) {
                doAutoRefresh();
            }
        }
    }

    @Override
    public void doRefresh() {
        // Before initRefreshView has found the frame this is a no-op, so no request is sent.
        if (mPresenter != null && mPtrFrameLayout != null) {
            mPresenter.doRefreshReq();
        }
    }

    public void doAutoRefresh() {
        if (mPtrFrameLayout != null) {
            // autoRefresh runs later on the UI thread, 150 ms after the call, rather than inside
            // initRefreshView.
            mPtrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrameLayout.autoRefresh();
                }
            }, 150);
        }
    }

    @Override
    public void refreshComplete() {
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }

    }
}

/*
 * Wires a PtrFrameLayout pull-to-refresh into a fragment: a pull calls doRefresh, which asks the
 * presenter for fresh data, and arms a 30 s fallback that closes the header; refreshComplete
 * closes it when the result arrives. The classic header is on by default, and its drag and
 * completion events are passed on to an optional OnBaseRefreshListener. Unlike the activity
 * variant there is no flag to block pulls; only the content's scroll position decides.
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

public abstract class BaseRefreshFragment<M, BP extends BasePresenterRefresh> extends BaseFragment<M, BP>
        implements IBaseViewRefresh<M>, IBaseRefresh {

    protected PtrFrameLayout mPtrFrameLayout;
    /**
     * Holds the last posted timeout so the next pull can cancel it before posting another.
     */
    private Runnable mRefreshTimeout;

    @Override
    public int getLayoutId() {
        return R.layout.comm_base_refresh_layout;
    }

    @Override
    public void initRefreshView(View view) {
        mPtrFrameLayout = view.findViewById(R.id.Base_Ptr_Frame);
        if (mPtrFrameLayout != null) {
            if (isSetRefreshHead()) {
                PtrClassicHeader ptrClassicHeader = new PtrClassicHeader(getContext());
                // Header drag positions and completion states go to mOnBaseRefreshListener; with
                // no listener set they are dropped.
                ptrClassicHeader.setOnRefreshListener(new PtrClassicHeader.onRefreshListener() {
                    @Override
                    public void onRefreshMove(int lastTop) {
                        if (mOnBaseRefreshListener != null) {
                            mOnBaseRefreshListener.onBaseRefreshing(lastTop);
                        }
                    }

                    @Override
                    public void onRefreshComplete(boolean isRefreshing) {
                        if (mOnBaseRefreshListener != null) {
                            mOnBaseRefreshListener.onBaseRefreshComplete(isRefreshing);
                        }
                    }
                });
                mPtrFrameLayout.setHeaderView(ptrClassicHeader);
                mPtrFrameLayout.addPtrUIHandler(ptrClassicHeader);
                // Last-update time is kept per concrete class name.
                ptrClassicHeader.setLastUpdateTimeKey(this.getClass().getSimpleName());
                ptrClassicHeader.setLastUpdateTimeRelateObject(this);
            }
            // A horizontal swipe does not trigger a pull.
            mPtrFrameLayout.disableWhenHorizontalMove(true);
            mPtrFrameLayout.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // A 30 s timer, cancelled only by the next pull, forces refreshComplete even if
                    // no result arrives.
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
                    // A pull is allowed only when the content is scrolled to its top.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
            });
            // Auto refresh starts only when the frame exists and the presenter asks for it.
            if (mPresenter.needAutoRefresh()) {
                doAutoRefresh();
            }
        }
    }

    @Override
    public void doRefresh() {
        // No request is sent until initRefreshView has found the frame.
        if (mPresenter != null && mPtrFrameLayout != null) {
            mPresenter.doRefreshReq();
        }
    }

    public void doAutoRefresh() {
        if (mPtrFrameLayout != null) {
            // Posted with a 150 ms delay, so autoRefresh runs later on the UI thread instead of
            // during initRefreshView.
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
        // A no-op when the layout had no Base_Ptr_Frame.
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }

    }

    @Override
    public boolean isSetRefreshHead() {
        // Returning false skips the classic header and the listener forwarding set up in
        // initRefreshView.
        return true;
    }


    /**
     * Package-private and may be null; set only through setOnBaseRefreshListener, which replaces
     * any earlier listener rather than adding to it.
     */
    OnBaseRefreshListener mOnBaseRefreshListener;

    public void setOnBaseRefreshListener(OnBaseRefreshListener listener) {
        this.mOnBaseRefreshListener = listener;
    }

    /**
     * 自定义base下拉刷新接口
     */
    public interface OnBaseRefreshListener {
        /**
         * 下拉移动时回调
         *
         * @param lastTop
         */
        void onBaseRefreshing(int lastTop);

        /**
         * 刷新完成状态回调
         *
         * @param isRefreshing
         */
        void onBaseRefreshComplete(boolean isRefreshing);
    }

}

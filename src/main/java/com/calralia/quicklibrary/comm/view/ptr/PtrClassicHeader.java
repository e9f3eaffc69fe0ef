/*
 * Pull-to-refresh header that keeps the classic header's visuals. It also forwards the current
 * pull offset and the refresh-complete event to one optional listener.
 */
package com.calralia.quicklibrary.comm.view.ptr;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 经典下拉刷新头部，额外把下拉位置和刷新完成回调给 onRefreshListener
 */
public class PtrClassicHeader extends PtrClassicDefaultHeader {

    /**
     * Only one listener is held; while it is null the extra callbacks are skipped.
     */
    private onRefreshListener mOnRefreshListener;

    public PtrClassicHeader(Context context) {
        super(context);
    }

    public void setOnRefreshListener(onRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // The superclass runs first, so the classic header updates before the listener sees the
        // move.
        super.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
        if (mOnRefreshListener != null) {
            // Reports the indicator's current Y offset in pixels on every position change,
            // including while the header springs back.
            mOnRefreshListener.onRefreshMove(ptrIndicator.getCurrentPosY());
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        super.onUIRefreshComplete(frame);
        if (mOnRefreshListener != null) {
            // Passes the frame's refreshing flag as it stands at completion time.
            mOnRefreshListener.onRefreshComplete(frame.isRefreshing());
        }
    }

    public interface onRefreshListener {
        /**
         * 下拉移动时回调
         *
         * @param lastTop 头部当前下拉的距离
         */
        void onRefreshMove(int lastTop);

        /**
         * 刷新完成时回调
         */
        void onRefreshComplete(boolean isRefreshing);
    }
}

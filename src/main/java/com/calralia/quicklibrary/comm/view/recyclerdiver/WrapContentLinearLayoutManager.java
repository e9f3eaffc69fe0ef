/*
 * LinearLayoutManager that catches IndexOutOfBoundsException thrown during child layout and logs
 * its message instead of crashing.
 */
package com.calralia.quicklibrary.comm.view.recyclerdiver;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calralia.quicklibrary.comm.util.log.LogUtil;

/**
 * 数据变化时 RecyclerView 可能在布局中抛出 IndexOutOfBoundsException（Inconsistency detected），此处捕获
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // When the exception is caught, this layout pass ends early and only the message is
            // logged.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e("WrapContentLinearLayoutManager", e.getMessage());
        }
    }
}

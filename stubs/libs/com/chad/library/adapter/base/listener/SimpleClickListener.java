// Stand-in for BaseRecyclerViewAdapterHelper's old SimpleClickListener (com.chad.library.adapter.base.listener): row taps and long presses.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector mGestureDetector;
    private RecyclerView mRecyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mGestureDetector == null || mRecyclerView != rv) {
            mRecyclerView = rv;
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View child = mRecyclerView.findChildViewUnder(ev.getX(), ev.getY());
                    int position = positionOf(child);
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClick((BaseQuickAdapter) mRecyclerView.getAdapter(), child, position);
                    }
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent ev) {
                    View child = mRecyclerView.findChildViewUnder(ev.getX(), ev.getY());
                    int position = positionOf(child);
                    if (position != RecyclerView.NO_POSITION) {
                        onItemLongClick((BaseQuickAdapter) mRecyclerView.getAdapter(), child, position);
                    }
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    /** 数据行的位置；footer、空视图等返回 NO_POSITION */
    private int positionOf(View child) {
        if (child == null || !(mRecyclerView.getAdapter() instanceof BaseQuickAdapter)) return RecyclerView.NO_POSITION;
        int position = mRecyclerView.getChildAdapterPosition(child);
        BaseQuickAdapter adapter = (BaseQuickAdapter) mRecyclerView.getAdapter();
        return position >= 0 && position < adapter.getData().size() ? position : RecyclerView.NO_POSITION;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * Never called by this stub, where a tap on a child view counts as a tap on its row; the
     * library sends taps on the adapter's registered child views here and to onItemChildLongClick.
     */
    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
}

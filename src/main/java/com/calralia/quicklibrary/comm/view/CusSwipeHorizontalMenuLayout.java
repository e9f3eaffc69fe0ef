/*
 * Extends the smrv swipe-menu layout so that an optional parent ViewGroup, set with setParentView,
 * is asked not to intercept touches while this view is handling them. All three touch callbacks
 * make the same request for every action except ACTION_UP and then hand the event to the
 * superclass, so a scrolling parent cannot take over a horizontal swipe.
 */
package com.calralia.quicklibrary.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tubb.smrv.SwipeHorizontalMenuLayout;

public class CusSwipeHorizontalMenuLayout extends SwipeHorizontalMenuLayout {
    private ViewGroup mView;

    public CusSwipeHorizontalMenuLayout(Context context) {
        super(context);
    }

    public CusSwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusSwipeHorizontalMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Until a non-null view is set here, the superclass handles touches on its own.
     */
    public void setParentView(ViewGroup view){
        this.mView = view;

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mView != null && event.getAction()!= MotionEvent.ACTION_UP) {
            mView.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mView != null && event.getAction()!= MotionEvent.ACTION_UP) {
            mView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mView != null && event.getAction()!= MotionEvent.ACTION_UP) {
            mView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }
}

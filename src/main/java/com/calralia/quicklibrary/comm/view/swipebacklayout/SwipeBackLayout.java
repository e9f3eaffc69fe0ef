/*
 * FrameLayout that wraps an Activity's window content and lets a ViewDragHelper drag it right from
 * the left edge. Releasing far enough or flinging right slides it off screen, and reaching the
 * full width finishes the Activity with no exit animation. attachToActivity must run first, since
 * drags only capture mContentView.
 */
package com.calralia.quicklibrary.comm.view.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑返回布局：包住 Activity 的 DecorView 内容，从左边缘向右拖出即关闭 Activity
 */
public class SwipeBackLayout extends FrameLayout {

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Captures only the wrapped content, only while enabled, and only when the pointer
                // started on the left edge.
                return mEnable && child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // Any positive range turns on horizontal slop checks for this child; 0 would stop
                // the drag from starting.
                return 1;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left between 0 and the layout width, so the content never moves left of
                // where it rests.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // 向右甩动或拖过三分之一宽度则关闭，否则回弹
                mDragHelper.settleCapturedViewAt(xvel > 0 || child.getLeft() > getWidth() / 3 ? getWidth() : 0, 0);
                // invalidate leads to computeScroll, which drives the settle animation.
                invalidate();
            }

            @Override
            public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                // The isFinishing guard stops finish from running twice while position updates
                // keep arriving at the edge.
                if (left >= getWidth() && mActivity != null && !mActivity.isFinishing()) {
                    mActivity.finish();
                    // 0, 0 turns off the exit transition, because the content has already slid
                    // away.
                    mActivity.overridePendingTransition(0, 0);
                }
            }
        });
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * 把 DecorView 的内容移入本布局，再把本布局放回 DecorView
     */
    void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Takes the decor's first child as the content root. It must be removed before addView,
        // because a view can have only one parent.
        mContentView = decor.getChildAt(0);
        decor.removeView(mContentView);
        addView(mContentView);
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * 内容滑出屏幕后关闭 Activity
     */
    public void scrollToFinishActivity() {
        // Slides to the full width, where onViewPositionChanged then finishes the Activity.
        mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled layout never intercepts, so children receive all touches.
        return mEnable && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) return super.onTouchEvent(event);
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    public void computeScroll() {
        // Requests another frame for as long as the settle animation is still moving.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}

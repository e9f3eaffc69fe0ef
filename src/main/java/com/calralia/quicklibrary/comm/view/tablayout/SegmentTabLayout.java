/*
 * Draws a horizontal strip of equal-width text segments inside a rounded frame in the theme color,
 * and fills the selected segment with that color. setTabData rebuilds the segments from a title
 * array, and setCurrentTab repaints them. A tap calls setCurrentTab before notifying the
 * OnTabSelectListener, while a direct setCurrentTab call notifies nobody.
 */
package com.calralia.quicklibrary.comm.view.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calralia.quicklibrary.comm.view.tablayout.listener.OnTabSelectListener;

/**
 * 分段选择控件：主题色描边的圆角条，选中的一段填充主题色、白字
 */
public class SegmentTabLayout extends LinearLayout {

    private final int mColor;
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColor = CommonTabLayout.themeColor(context);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(4 * density);
        // The stroke is 1dp truncated to whole pixels; for example, density 2.75 gives 2px.
        frame.setStroke((int) density, mColor);
        setBackgroundDrawable(frame);
        int padding = (int) density;
        // The 1dp inset keeps the segment fills inside the stroke.
        setPadding(padding, padding, padding, padding);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // Copied to a final local so that each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles[i]);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) mListener.onTabSelect(position);
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // An index past the new titles falls back to 0 before repainting.
        if (mCurrentTab >= titles.length) mCurrentTab = 0;
        setCurrentTab(mCurrentTab);
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // Only the selected segment gets a fill; the others stay transparent so the frame
            // shows through.
            tab.setBackgroundColor(i == currentTab ? mColor : Color.TRANSPARENT);
            tab.setTextColor(i == currentTab ? Color.WHITE : mColor);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }
}

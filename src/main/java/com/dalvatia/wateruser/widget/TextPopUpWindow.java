/*
 * Shows a tip text in a popup on a rounded, dark, translucent background. The constructor builds
 * the TextView, the wrap-content size and the background, and setContent swaps the text later.
 * showUp measures the text itself to place the popup above an anchor. Placement below uses the
 * inherited showAsDropDown.
 */
package com.dalvatia.wateruser.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calralia.quicklibrary.comm.util.SystemManageUtil;
import com.dalvatia.wateruser.util.SelectorFactory;

/**
 * 说明文字气泡：showAsDropDown 显示在锚点下方，showUp 显示在锚点上方
 */
public class TextPopUpWindow extends PopupWindow {

    private TextView mTextView;

    public TextPopUpWindow(Context context, String content) {
        super(context);
        int padding = SystemManageUtil.dip2px(context, 10);
        mTextView = new TextView(context);
        mTextView.setPadding(padding, padding, padding, padding);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTextView.setText(content);
        // The TextView is the whole content, so the popup's size follows the text.
        setContentView(mTextView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The colour is ARGB: dark grey with alpha 0xE0, so the content behind shows through
        // slightly.
        setBackgroundDrawable(SelectorFactory.newShapeSelector()
                .setCornerRadius(SystemManageUtil.dip2px(context, 5))
                .setDefaultBgColor(0xE0333333)
                .create());
    }

    public void setContent(String content) {
        mTextView.setText(content);
    }

    /**
     * 显示在 anchor 上方，水平居中于 anchor，不超出屏幕
     */
    public void showUp(View anchor) {
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        // The popup is not shown yet, so the text is measured by hand. Width is capped at the
        // screen width and height is unbounded, so long text wraps and the height covers every
        // line.
        mTextView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = mTextView.getMeasuredWidth();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The popup is centred over the anchor, then clamped to [0, screenWidth - width]. Example:
        // screen 1080, anchor at x 1000 with width 60, popup 300 gives 1000 + (60 - 300) / 2 =
        // 880. min with 780 then yields 780, so the popup ends at the right edge.
        int x = Math.max(0, Math.min(location[0] + (anchor.getWidth() - width) / 2, screenWidth - width));
        // y is the anchor's top minus the measured height, so the popup's bottom meets the
        // anchor's top.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, location[1] - mTextView.getMeasuredHeight());
    }
}

/*
 * Makes a small red badge TextView with white text. Its corner radius follows its height, so it is
 * round when width equals height and stretches into a pill for longer text.
 */
package com.calralia.quicklibrary.comm.view.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读消息角标：红底白字的圆形（内容较长时为胶囊形）
 */
public class MsgView extends TextView {

    /**
     * Kept as a field so that setStrokeWidth and onSizeChanged can change it after it becomes the
     * background.
     */
    private final GradientDrawable mBackground = new GradientDrawable();

    public MsgView(Context context) {
        super(context);
        // 16dp in pixels, e.g. 48px at density 3, which gives 12px of side padding.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMinWidth(size);
        setMinHeight(size);
        setPadding(size / 4, 0, size / 4, 0);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mBackground.setColor(Color.RED);
        setStrokeWidth(0);
        setBackgroundDrawable(mBackground);
    }

    /**
     * 白色描边的宽度（px）
     */
    public void setStrokeWidth(int strokeWidth) {
        mBackground.setStroke(strokeWidth, Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the height rounds the ends fully; for example, height 48 gives radius 24.
        mBackground.setCornerRadius(h / 2f);
    }
}

/*
 * Replaces one compound drawable of a TextView and keeps the other three.
 */
package com.calralia.quicklibrary.comm.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * View 工具类
 */
public class ViewUtil {

    /**
     * Indexes into the getCompoundDrawables order: left, top, right, bottom. Bottom (3) has no
     * constant here.
     */
    public static final int DRAWABLE_LEFT = 0;
    public static final int DRAWABLE_TOP = 1;
    public static final int DRAWABLE_RIGHT = 2;

    /**
     * 设置 TextView 一侧的图片，drawable 为 null 时清除该侧图片，其他侧保持不变
     */
    public static void setTextViewDrawable(int where, TextView textView, Drawable drawable, int padding) {
        if (drawable != null) {
            // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set
            // first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        drawables[where] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        // The padding applies between the text and every compound drawable, not only the changed
        // side.
        textView.setCompoundDrawablePadding(padding);
    }
}

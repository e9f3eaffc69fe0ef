/*
 * EditText that shows a light gray circle as its right compound drawable while it has text. A
 * touch that ends over that icon area clears the text.
 */
package com.calralia.quicklibrary.comm.view.edittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标（灰色圆点），点击清空
 */
public class ClearEditText extends EditText {

    private GradientDrawable mClear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16dp in pixels, for example 48 at density 3.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        mClear = new GradientDrawable();
        mClear.setShape(GradientDrawable.OVAL);
        mClear.setColor(Color.LTGRAY);
        mClear.setBounds(0, 0, size, size);
        // Runs the visibility check once, so text set from XML shows the icon at once.
        onTextChanged(getText(), 0, 0, length());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 构造过程中 super 也会回调这里，此时 mClear 尚未创建
        if (mClear != null) {
            // Keeps the existing left drawable and clears the top and bottom ones.
            setCompoundDrawables(getCompoundDrawables()[0], null, length() > 0 ? mClear : null, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the strip of icon width just inside the right padding, checked only
        // while the icon is shown. For example, at width 600, right padding 20 and icon 48, any x
        // above 532 clears. Consuming ACTION_UP skips the normal click handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - mClear.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}

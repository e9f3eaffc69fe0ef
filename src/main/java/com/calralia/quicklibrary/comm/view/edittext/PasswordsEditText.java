/*
 * EditText that switches between masked and plain password input when a touch ends over a circle
 * icon on the right. The icon is dark gray while the text is plain and light gray while masked.
 */
package com.calralia.quicklibrary.comm.view.edittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 密码输入框：右侧眼睛图标点击切换明文/密文（明文时图标为深色）
 */
public class PasswordsEditText extends EditText {

    private final GradientDrawable mEye = new GradientDrawable();
    private boolean mVisible;

    public PasswordsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        mEye.setShape(GradientDrawable.OVAL);
        mEye.setBounds(0, 0, size, size);
        // Starts in the masked state.
        showPassword(false);
    }

    private void showPassword(boolean visible) {
        mVisible = visible;
        // The caret end is read before setInputType and restored after it, so toggling keeps the
        // cursor in place.
        int selection = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_TEXT | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        mEye.setColor(visible ? Color.DKGRAY : Color.LTGRAY);
        setCompoundDrawables(getCompoundDrawables()[0], null, mEye, null);
        // -1 means there is no selection to restore.
        if (selection >= 0) setSelection(selection);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon is always present, so any release in the right strip of icon width inside the
        // padding toggles. For example, at width 600, right padding 20 and icon 48, x above 532
        // toggles.
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - mEye.getBounds().width()) {
            showPassword(!mVisible);
            return true;
        }
        return super.onTouchEvent(event);
    }
}

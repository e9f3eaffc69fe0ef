/*
 * A one-column picker over a list of any type. setPicker turns the items into labels on a
 * NumberPicker, and confirm closes the dialog and reports the chosen index.
 */
package com.melmerio.core.support;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 单列选项选择器，确定后关闭并回调所选下标
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker mPicker;
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        super(context);
        mPicker = new NumberPicker(context);
        // Blocking descendant focus stops the picker's text field from taking focus and opening
        // the keyboard, so values change only by scrolling.
        mPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        contentContainer.addView(mPicker);
    }

    /**
     * 选项按 toString 显示
     */
    public void setPicker(List<T> items) {
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            // String.valueOf turns a null item into "null" instead of throwing.
            values[i] = String.valueOf(items.get(i));
        }
        // The old labels are cleared before the range changes, so the previous array never has to
        // fit the new range.
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        // 3 items give the range 0..2. An empty list still gives 0..0 with default labels, and
        // confirm then reports index 0.
        mPicker.setMaxValue(Math.max(0, values.length - 1));
        mPicker.setDisplayedValues(values.length == 0 ? null : values);
        mPicker.setValue(0);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSubmit() {
        // Closes the dialog first, then reports the index.
        dismiss();
        if (mListener != null) {
            mListener.onOptionsSelect(mPicker.getValue(), 0, 0);
        }
    }

    public interface OnOptionsSelectListener {
        /**
         * @param options1 所选项在列表中的下标；只有一列，option2、options3 恒为 0
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }
}

/*
 * Builds a row of a name label and a single-line value text, with the value taking the remaining
 * width. Each constructor runs initView, which inflates both TextViews from layout resources. It
 * gives them vertically centred params with margins read from dimension resources through the
 * application context, then adds the label before the value. Callers set or read text through the
 * setters and getters. setTextValueDrawable(false) removes the value's right drawable, and
 * initData is empty.
 */
package com.calralia.quicklibrary.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calralia.quicklibrary.R;
import com.calralia.quicklibrary.comm.base.interf.ICustomView;
import com.calralia.quicklibrary.comm.util.ViewUtil;
import com.melmerio.core.AppHolder;

/**
 * 超过一行显示...
 *   横向文本（左侧name，右侧value）
 */
public class HNameValueMoreLayout extends LinearLayout implements ICustomView {

    @Override
    public int getLayoutId() {
        return R.layout.comm_name_textview;
    }

    private TextView txtName;
    private TextView txtValue;

    public HNameValueMoreLayout(Context context) {
        super(context);
        initView(context);
    }

    public HNameValueMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HNameValueMoreLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Context context) {
        txtName = (TextView)inflate(getContext(), getLayoutId(), null);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The label gets space_16 on its left and space_3 on its right, which keeps a gap before
        // the value.
        layoutParams.setMargins(AppHolder.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.space_16), 0,
                AppHolder.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.space_3),0);
        txtName.setLayoutParams(layoutParams);
        this.addView(txtName);

        txtValue = (TextView)inflate(getContext(), R.layout.comm_value_more_right_textview, null);
        // Keeps a long value on one line whatever its length.
        txtValue.setMaxLines(1);
        LinearLayout.LayoutParams layoutParamsValue = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsValue.gravity = Gravity.CENTER_VERTICAL;
        // The value fills the rest of the row but keeps a space_19 gap from the right edge.
        layoutParamsValue.setMargins(0, 0,
                AppHolder.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.space_19), 0);
        txtValue.setLayoutParams(layoutParamsValue);
        this.addView(txtValue);
    }

    public TextView getTxtName() {
        return txtName;
    }

    public TextView getTxtValue() {
        return txtValue;
    }

    public void setTxtName(String txtName) {
        this.txtName.setText(txtName);
    }

    public void setTxtValue(String txtValue) {
        this.txtValue.setText(txtValue);
    }

    public void setTextValueDrawable(boolean showDrawable){
        if(!showDrawable){
            ViewUtil.setTextViewDrawable(ViewUtil.DRAWABLE_RIGHT, txtValue, null, 0);
        }
    }
}

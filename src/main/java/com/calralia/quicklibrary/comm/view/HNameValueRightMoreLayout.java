/*
 * Builds a row in which a name label fills the free space and a single-line value text follows it
 * at its own width. Each constructor runs initView, which inflates both TextViews. It gives them
 * vertically centred params, with resource-based margins on the label, and adds them label first.
 * The setters and getters give direct access to the two views. setTextValueDrawable(false) removes
 * the value's right drawable, and initData is empty.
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
 * 横向文本（横向文本（左侧name，右侧value，默认超过右边缘显示...））
 */
public class HNameValueRightMoreLayout extends LinearLayout implements ICustomView {

    @Override
    public int getLayoutId() {
        return R.layout.comm_name_textview;
    }

    private TextView txtName;
    private TextView txtValue;

    public HNameValueRightMoreLayout(Context context) {
        super(context);
        initView(context);
    }

    public HNameValueRightMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HNameValueRightMoreLayout(Context context, AttributeSet attrs, int defStyle) {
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
        // With weight 1 the label takes whatever width the wrap-content value leaves over, so the
        // value ends up at the right end of the row.
        layoutParams.weight = 1;
        layoutParams.setMargins(AppHolder.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.margin_small), 0,
                AppHolder.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.space_3),0);
        txtName.setLayoutParams(layoutParams);
        this.addView(txtName);

        txtValue = (TextView)inflate(getContext(), R.layout.comm_value_more_textview, null);
        // Keeps the value on a single line however long the text is.
        txtValue.setMaxLines(1);
        LinearLayout.LayoutParams layoutParamsValue = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsValue.gravity = Gravity.CENTER_VERTICAL| Gravity.RIGHT;
        // With no margins, the value sits flush against the row's right edge.
        layoutParamsValue.setMargins(0, 0,
                0, 0);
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

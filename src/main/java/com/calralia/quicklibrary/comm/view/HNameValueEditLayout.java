/*
 * Builds a LinearLayout row made of a name label followed by an editable value field. Each
 * constructor calls initView, which inflates the label from getLayoutId and the edit field from a
 * separate layout. It gives both vertically centred params and adds them label first. Callers then
 * fill or read the two views through the setters and getters, and initData does nothing.
 */
package com.calralia.quicklibrary.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calralia.quicklibrary.R;
import com.calralia.quicklibrary.comm.base.interf.ICustomView;
import com.calralia.quicklibrary.comm.util.ViewUtil;
import com.melmerio.core.AppHolder;

/**
 * 横向文本去编辑框（左侧name，右侧value）
 */
public class HNameValueEditLayout extends LinearLayout implements ICustomView {

    @Override
    public int getLayoutId() {
        return R.layout.comm_name_textview;
    }

    private TextView txtName;
    private EditText txtValue;

    public HNameValueEditLayout(Context context) {
        super(context);
        initView(context);
    }

    public HNameValueEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HNameValueEditLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Context context) {
        // Inflating with a null root returns the inflated root view itself, so this cast works
        // only if that layout's root is a TextView. Layout params are set afterwards because no
        // parent supplies them.
        txtName = (TextView)inflate(getContext(), getLayoutId(), null);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         // The small-margin dimension is read through the application context and used as the
         // label's left margin.
         layoutParams.setMargins(AppHolder.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.margin_small), 0, 0, 0);
    layoutParams.gravity = Gravity.CENTER_VERTICAL;
    txtName.setLayoutParams(layoutParams);
        this.addView(txtName);

        txtValue = (EditText)inflate(getContext(), R.layout.comm_value_edittextview, null);
        // A MATCH_PARENT width lets the edit field fill the space the label leaves.
        LinearLayout.LayoutParams layoutParamsValue = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsValue.gravity = Gravity.CENTER_VERTICAL;
        layoutParamsValue.setMargins(0, 0, 0, 0);
    txtValue.setLayoutParams(layoutParamsValue);
        this.addView(txtValue);
    }

    public TextView getTxtName() {
        return txtName;
    }

    public EditText getTxtValue() {
        return txtValue;
    }

    public void setTxtName(String txtName) {
        this.txtName.setText(txtName);
    }

    public void setTxtValue(String txtValue) {
        this.txtValue.setText(txtValue);
    }

    /**
     * Only false has an effect, clearing the value field's right drawable; true leaves it
     * unchanged.
     */
    public void setTextValueDrawable(boolean showDrawable){
        if(!showDrawable){
            ViewUtil.setTextViewDrawable(ViewUtil.DRAWABLE_RIGHT, txtValue, null, 0);
        }
    }
}

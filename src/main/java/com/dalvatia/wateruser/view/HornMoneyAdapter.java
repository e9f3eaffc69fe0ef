/*
 * Shows a list of plain strings, one per row. Each string is set as is into tv_horn_money of the
 * item layout the caller passes in, with no formatting here.
 */
package com.dalvatia.wateruser.view;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvatia.wateruser.R;

import java.util.List;

/**
 * 推广收益的行，每行一段文字；布局须有 tv_horn_money
 */
public class HornMoneyAdapter extends BaseQuickAdapter<String> {
    /**
     * The layout id comes from the caller, so the row look is chosen where the adapter is built.
     */
    public HornMoneyAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_horn_money, item);
    }
}

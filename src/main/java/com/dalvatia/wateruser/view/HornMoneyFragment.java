/*
 * Recycler-list fragment for the horn money items. It creates its presenter and a HornMoneyAdapter
 * that starts with an empty list and the horn_money_item row layout. It uses the middle item
 * decoration and the horn_money_layout screen, and initView adds nothing.
 */
package com.dalvatia.wateruser.view;

import android.view.View;

import com.calralia.quicklibrary.comm.base.BaseRecycleViewFragment;
import com.calralia.quicklibrary.comm.util.ItemDecorationUtil;
import com.dalvatia.wateruser.R;

import java.util.ArrayList;

/**
 * 喇叭界面
 */
public class HornMoneyFragment extends BaseRecycleViewFragment<String, HornMoneyPresenter, HornMoneyAdapter> implements  HornMoneyContract.IHornMoneyView{

    @Override
    public void initView(View view) {

    }

    @Override
    public void initPresenter() {
        mPresenter = new HornMoneyPresenter(this);
    }

    @Override
    public void initAdapter() {
        mAdapter = new HornMoneyAdapter(R.layout.horn_money_item,new ArrayList<>());
    }

    @Override
    public int getItemDecorationType() {
        return ItemDecorationUtil.ITEM_DECORATION_MIDDLE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.horn_money_layout;
    }
}

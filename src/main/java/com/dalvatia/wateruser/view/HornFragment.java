/*
 * Tab-pager fragment for the horn screen, built on the mult_tab_layout layout. It creates its
 * presenter, accepts every tab selection, and leaves its view setup and load callbacks empty.
 */
package com.dalvatia.wateruser.view;

import android.view.View;

import com.calralia.quicklibrary.comm.base.BaseTabPagerFragment;
import com.dalvatia.wateruser.R;

/**
 * 喇叭Fragment
 */
public class HornFragment extends BaseTabPagerFragment<String, HornPresenter> implements HornContract.IHornView {

    @Override
    public boolean onTabSelect(int tabPosition) {
        return true;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void loadSuccess(String s) {

    }

    @Override
    public void loadFail(String msg) {

    }

    @Override
    public void initPresenter() {
        mPresenter = new HornPresenter(this);
        // The presenter is assigned before the base version runs, so it is already in place at
        // that point.
        super.initPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mult_tab_layout;
    }

}

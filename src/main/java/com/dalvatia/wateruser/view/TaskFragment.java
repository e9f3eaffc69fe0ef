/*
 * Tab-pager fragment using the multi-tab layout; its load callbacks do nothing and every tab
 * selection returns true.
 */
package com.dalvatia.wateruser.view;

import android.view.View;

import com.calralia.quicklibrary.comm.base.BaseTabPagerFragment;
import com.dalvatia.wateruser.R;

public class TaskFragment extends BaseTabPagerFragment<String, TaskPresenter> implements TaskContract.ITaskView {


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
    public boolean onTabSelect(int position) {
        return true;
    }

    @Override
    public void initPresenter() {

        // The presenter is set before the base initPresenter runs, so the base sees it.
        mPresenter = new TaskPresenter(this);
        super.initPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mult_tab_layout;
    }
}

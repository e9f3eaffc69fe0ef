/*
 * Hosts a tab pager laid out by mult_tab_layout, whose pages and tab titles come from
 * TaskListPresenter. Here initView and both load callbacks do nothing.
 */
package com.dalvatia.wateruser.view.releasetask;

import android.view.View;

import com.calralia.quicklibrary.comm.base.BaseTabPagerFragment;
import com.dalvatia.wateruser.R;

public class TaskListFragment extends BaseTabPagerFragment<String, TaskListPresenter> implements TaskListContract.ITaskListView{

    @Override
    public boolean onTabSelect(int position) {
        return true;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void loadSuccess(String data) {

    }

    @Override
    public void loadFail(String msg) {

    }

    @Override
    public void initPresenter() {
        // The presenter is assigned before super.initPresenter() runs, so mPresenter is already
        // set during the base call.
        mPresenter = new TaskListPresenter(this);
        super.initPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mult_tab_layout;
    }
}

/*
 * Supplies the tab pager's content: two pages (the common release-task list and
 * TaskHighItemFragment), two localized titles, and the same launcher icon for the selected and
 * unselected states. The four lists are index-aligned, so position i in each describes the same
 * tab. Adding or removing a tab means changing all four lists in the same order.
 */
package com.dalvatia.wateruser.view.releasetask;

import android.support.v4.app.Fragment;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenterTabPager;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.view.TaskHighItemFragment;
import com.melmerio.core.AppHolder;

import java.util.ArrayList;

public class TaskListPresenter extends BasePresenterTabPager<TaskListContract.ITaskListView> implements TaskListContract.ITaskListPresenter{

    public TaskListPresenter(TaskListContract.ITaskListView iBaseView) {
        super(iBaseView);
    }

    @Override
    public ArrayList<Fragment> getFragment() {
        // Fresh fragment instances are built on every call; the list order sets the tab order.
        ArrayList<Fragment> mFragments = new ArrayList<>();

        CommReleaseTaskListFragment fragCommon = new CommReleaseTaskListFragment();
        mFragments.add(fragCommon);
        TaskHighItemFragment fragHigh = new TaskHighItemFragment();
        mFragments.add(fragHigh);
        return mFragments;
    }

    @Override
    public ArrayList<String> getTitles() {
        ArrayList<String> mTitles = new ArrayList<>();
        // Titles are read from string resources through the application context, so they follow
        // the app's locale.
        mTitles.add(AppHolder.getApplicationContext().getString(R.string.task_1));
        mTitles.add(AppHolder.getApplicationContext().getString(R.string.task_3));
        return mTitles;
    }

    @Override
    public ArrayList<Integer> getIconUnselectIds() {
        ArrayList<Integer> mIconUnselectIds = new ArrayList<>();
        // Both tabs use the same launcher icon, one entry per tab to match the titles.
        mIconUnselectIds.add(R.mipmap.ic_launcher);
        mIconUnselectIds.add(R.mipmap.ic_launcher);
        return mIconUnselectIds;
    }

    @Override
    public ArrayList<Integer> getIconSelectIds() {
        ArrayList<Integer> mIconSelectIds = new ArrayList<>();
        mIconSelectIds.add(R.mipmap.ic_launcher);
        mIconSelectIds.add(R.mipmap.ic_launcher);
        return mIconSelectIds;
    }
}

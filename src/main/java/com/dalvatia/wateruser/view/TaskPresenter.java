/*
 * Supplies the task screen's tab pager with parallel lists of fragments, titles and icon ids. The
 * lists are indexed alike: position 0 is TaskItemFragment titled task_1, position 1 is
 * TaskHighItemFragment titled task_2, and position 2 is MyTaskFragment titled task_4. Each call
 * builds new lists, and getFragment creates new fragment instances every time.
 */
package com.dalvatia.wateruser.view;

import android.support.v4.app.Fragment;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenterTabPager;
import com.dalvatia.wateruser.R;
import com.melmerio.core.AppHolder;

import java.util.ArrayList;

public class TaskPresenter extends BasePresenterTabPager<TaskContract.ITaskView> implements TaskContract.ITaskPresenter{

    public TaskPresenter(TaskContract.ITaskView iBaseView) {
        super(iBaseView);
    }

    @Override
    public ArrayList<Fragment> getFragment() {
        // The order added here fixes the tab order, and the title and icon lists must follow it.
        ArrayList<Fragment> fragments=new ArrayList<>();
        fragments.add(new TaskItemFragment());
        fragments.add(new TaskHighItemFragment());
        fragments.add(new MyTaskFragment());
        return fragments;
    }

    @Override
    public ArrayList<String> getTitles() {
        ArrayList<String> titles=new ArrayList<>();
        // Titles are read through AppHolder's application context, so no view context is needed.
        titles.add(AppHolder.getApplicationContext().getString(R.string.task_1));
        titles.add(AppHolder.getApplicationContext().getString(R.string.task_2));
        titles.add(AppHolder.getApplicationContext().getString(R.string.task_4));
        return titles;
    }

    @Override
    public ArrayList<Integer> getIconUnselectIds() {
        ArrayList<Integer> iconUnselectIds=new ArrayList<>();
        // The same launcher icon is used for all three tabs and both states, and each icon list
        // needs one entry per tab.
        iconUnselectIds.add(R.mipmap.ic_launcher);
        iconUnselectIds.add(R.mipmap.ic_launcher);
        iconUnselectIds.add(R.mipmap.ic_launcher);
        return iconUnselectIds;
    }

    @Override
    public ArrayList<Integer> getIconSelectIds() {
        ArrayList<Integer> iconSelectIds=new ArrayList<>();
        iconSelectIds.add(R.mipmap.ic_launcher);
        iconSelectIds.add(R.mipmap.ic_launcher);
        iconSelectIds.add(R.mipmap.ic_launcher);
        return iconSelectIds;
    }
}

/*
 * Chooses the main-screen tabs from the stored login type: a user gets five tabs and anyone else
 * four. getFragment and getTitles each read the login type afresh, and the icon lists are sized
 * from getTitles. All four lists therefore match in length and order as long as the stored type
 * does not change between the calls.
 */
package com.dalvatia.wateruser.view;

import android.support.v4.app.Fragment;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenterTabPager;
import com.calralia.quicklibrary.comm.base.mvp.IBaseView;
import com.calralia.quicklibrary.comm.util.SharedPreUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.view.releasetask.ReleaseTaskFragment;
import com.dalvatia.wateruser.view.releasetask.TaskListFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 主界面的标签：用户（login_type 1）与发布商（2）各一套；fragment 与标题按位置一一对应
 */
public class WorkMainPresenter extends BasePresenterTabPager<IBaseView<String>> {
    public WorkMainPresenter(IBaseView<String> iBaseView) {
        super(iBaseView);
    }

    private boolean isUser() {
        // A missing LOGIN_TYPE defaults to 1 and shows the user tabs. Any value other than 1, not
        // only 2, shows the publisher tabs.
        return SharedPreUtil.getInt(WaterConstants.LOGIN_TYPE, 1) == 1;
    }

    @Override
    public ArrayList<Fragment> getFragment() {
        if (isUser()) {
            // New fragment instances are made on each call. Position n must match title n in
            // getTitles, for example position 2 is StageTaskFragment under "阶段".
            return new ArrayList<>(Arrays.<Fragment>asList(new HomeFragment(), new TaskFragment(),
                    new StageTaskFragment(), new HornFragment(), new GameFragment()));
        }
        // For publishers, position 1 is TaskListFragment under "任务" and position 2 is
        // ReleaseTaskFragment under "发布".
        return new ArrayList<>(Arrays.<Fragment>asList(new HomeFragment(), new TaskListFragment(),
                new ReleaseTaskFragment(), new HornFragment()));
    }

    @Override
    public ArrayList<String> getTitles() {
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list.
        return new ArrayList<>(isUser() ? Arrays.asList("首页", "任务", "阶段", "推广", "游戏")
                : Arrays.asList("首页", "任务", "发布", "推广"));
    }

    /**
     * 所有标签选中与未选中都用启动图标
     */
    @Override
    public ArrayList<Integer> getIconUnselectIds() {
        ArrayList<Integer> icons = new ArrayList<>();
        // getTitles is called again on every pass, giving one icon per title: 5 or 4.
        for (int i = 0; i < getTitles().size(); i++) {
            icons.add(R.mipmap.ic_launcher);
        }
        return icons;
    }

    @Override
    public ArrayList<Integer> getIconSelectIds() {
        // Returns the same contents as a new list on each call.
        return getIconUnselectIds();
    }
}

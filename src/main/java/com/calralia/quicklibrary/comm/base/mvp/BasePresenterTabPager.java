/*
 * Presenter for tabbed pages that a subclass feeds with four parallel lists: fragments, titles,
 * selected icon ids and unselected icon ids. It combines them into tab entries, matching the lists
 * by index. Both builders are final and call the abstract getters afresh on every call, so a
 * subclass that creates new fragments in getFragment gets new ones each time.
 */
package com.calralia.quicklibrary.comm.base.mvp;

import android.support.v4.app.Fragment;

import com.calralia.quicklibrary.R;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.calralia.quicklibrary.comm.view.tablayout.listener.CustomTabEntity;
import com.calralia.quicklibrary.data.model.TabLayoutBean;
import com.melmerio.core.AppHolder;

import java.util.ArrayList;

public abstract class BasePresenterTabPager<V extends IBaseView> extends BasePresenter<V> {
    public BasePresenterTabPager(V iBaseView) {
        super(iBaseView);
    }


    @Override
    public void doInit() {
        super.doInit();
    }


    public abstract ArrayList<Fragment> getFragment();

    public abstract ArrayList<String> getTitles();

    public abstract ArrayList<Integer> getIconSelectIds();

    public abstract ArrayList<Integer> getIconUnselectIds();


    public final ArrayList<CustomTabEntity> getTabEntities() {
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

        ArrayList<Fragment> fragments = getFragment();
        ArrayList<String> titles = getTitles();
        ArrayList<Integer> iconUnselectIds = getIconUnselectIds();
        ArrayList<Integer> iconSelectIds = getIconSelectIds();

        // Every list must be non-null and the same size as titles. For example, 3 titles, 3
        // fragments and 2 selected icons fail the check, so nothing is built, an error string from
        // resources is logged, and an empty list is returned.
        if (fragments != null && iconSelectIds != null && titles != null && iconUnselectIds != null &&
                titles.size() == iconSelectIds.size() && titles.size() == iconUnselectIds.size() && titles.size() == fragments.size()) {
            for (int i = 0; i < titles.size(); i++) {
                tabEntities.add(new TabLayoutBean(titles.get(i), iconSelectIds.get(i),
                        iconUnselectIds.get(i), fragments.get(i)));
            }
        } else {
            LogUtil.e(TAG, AppHolder.getApplicationContext().getString(R.string.tablayout_error));
        }

        return tabEntities;
    }

    public final ArrayList<CustomTabEntity> getTabEntitiesNoFragment() {
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        ArrayList<String> titles = getTitles();
        ArrayList<Integer> iconUnselectIds = getIconUnselectIds();
        ArrayList<Integer> iconSelectIds = getIconSelectIds();
        // Same check without fragments. An empty titles list with empty icon lists passes and
        // gives an empty result without logging anything.
        if (iconSelectIds != null && titles != null && iconUnselectIds != null &&
                titles.size() == iconSelectIds.size() && titles.size() == iconUnselectIds.size()) {
            for (int i = 0; i < titles.size(); i++) {
                tabEntities.add(new TabLayoutBean(titles.get(i), iconSelectIds.get(i),
                        iconUnselectIds.get(i)));
            }
        } else {
            LogUtil.e(TAG, AppHolder.getApplicationContext().getString(R.string.tablayout_error));
        }
        return tabEntities;
    }

}

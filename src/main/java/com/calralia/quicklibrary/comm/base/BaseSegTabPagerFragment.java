/*
 * Builds a segmented-tab screen inside a fragment, with tabs and pages supplied by a
 * BasePresenterTabPager. onAfterSetContentLayout finds the views through initTab and wires two
 * listeners, so a tab tap or a pager swipe moves the other widget only after the abstract
 * onTabSelect returns true. initPresenter then fills the segment strip with the presenter's titles
 * and gives the pager an adapter over its tab entities, so it relies on those views being found
 * first. Overriding hasViewPager to return false selects a layout without a pager and skips all
 * pager wiring.
 */
package com.calralia.quicklibrary.comm.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calralia.quicklibrary.R;
import com.calralia.quicklibrary.comm.base.mvp.BasePresenterTabPager;
import com.calralia.quicklibrary.comm.view.tablayout.SegmentTabLayout;
import com.calralia.quicklibrary.comm.view.tablayout.listener.CustomTabEntity;
import com.calralia.quicklibrary.comm.view.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * @Description :
 * 1.p.v.m的基类,p层做了初始化
 * 2.构建的目的在于统一处理
 * 3.可重写
 */
public abstract class BaseSegTabPagerFragment<M, BP extends BasePresenterTabPager> extends BaseFragment<M, BP> {

    protected SegmentTabLayout mTabLayout;
    protected ViewPager mViewPager;
    /**
     * Labels shown by the segment strip, while the adapter counts pages from mCustomTabEntities,
     * so both lists need the same order and length for tab index 2 to mean page 2.
     */
    protected ArrayList<String> titleStrs;
    protected ArrayList<CustomTabEntity> mCustomTabEntities;
    protected TextView tv_unRead;
    protected View iv_unRead;
    protected View tv_refresh;

    @Override
    public void onAfterSetContentLayout(View view) {
        super.onAfterSetContentLayout(view);
        initTab(view);
    }

    @Override
    public int getLayoutId() {
        // The layout has to agree with hasViewPager, because initTab only looks up comm_vp1 when a
        // pager is expected.
        return hasViewPager() ? R.layout.mult_base_top_seg_tab_layout : R.layout.mult_base_top_seg_tab_nopager_layout;
    }

    @Override
    public void initPresenter() {
        if (hasViewPager()) {
            titleStrs = mPresenter.getTitles();
            mCustomTabEntities = mPresenter.getTabEntities();
            mTabLayout.setTabData(titleStrs.toArray(new String[]{}));
            // The child fragment manager is used because the pages are nested inside this fragment
            // rather than in the activity.
            mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        }
    }

    private void initTab(View view) {
        mTabLayout = view.findViewById(R.id.comm_seg_tl);
        tv_unRead = view.findViewById(R.id.tv_unRead);
        iv_unRead = view.findViewById(R.id.iv_unRead);
        tv_refresh = view.findViewById(R.id.tv_refresh);
        if (hasViewPager()) {
            mViewPager = view.findViewById(R.id.comm_vp1);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // A swipe updates the segment strip only when the subclass accepts the new
                    // position.
                    if (onTabSelect(position)) {//如果同意切换的话
                        mTabLayout.setCurrentTab(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // An accepted tap moves the pager without animation, and the pager's
                    // page-selected callback then asks onTabSelect again before setting the tab,
                    // so the hook can run twice for one tap.
                    if (BaseSegTabPagerFragment.this.onTabSelect(position)) {//如果同意切换的话
                        mViewPager.setCurrentItem(position, false);
                    }
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
        }
        if (hasViewPager()) {
            // Opens on the first page with no smooth scroll.
            mViewPager.setCurrentItem(0, false);
        }
    }

    public boolean hasViewPager() {
        return true;
    }

    /**
     * Returning true lets the other widget follow the selection, and false leaves it where it is.
     */
    public abstract boolean onTabSelect(int position);

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mCustomTabEntities.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mCustomTabEntities.get(position).getTabTitle();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a page only when no fragment for that position is held
            // by the manager yet, and each call hands back the instance stored in the entity.
            return mCustomTabEntities.get(position).getTabFragment();
        }
    }

}

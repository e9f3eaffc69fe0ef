/*
 * Fragment counterpart of the tab-pager base: a CommonTabLayout over pages from a
 * BasePresenterTabPager, with an option to drop the pager. onAfterSetContentLayout finds the tab
 * strip and pager in initTab and links them so that a tap or swipe reaches the other widget only
 * when the abstract onTabSelect returns true. initPresenter then loads the presenter's tab
 * entities into the strip and attaches an adapter built on the child fragment manager, so it
 * relies on initTab having run. Without a pager, the tab layout swaps the presenter's fragment
 * inside comm_tab_content.
 */
package com.calralia.quicklibrary.comm.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calralia.quicklibrary.R;
import com.calralia.quicklibrary.comm.base.mvp.BasePresenterTabPager;
import com.calralia.quicklibrary.comm.view.tablayout.CommonTabLayout;
import com.calralia.quicklibrary.comm.view.tablayout.listener.CustomTabEntity;
import com.calralia.quicklibrary.comm.view.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * @Description :
 * 1.p.v.m的基类,p层做了初始化
 * 2.构建的目的在于统一处理
 * 3.可重写
 */
public abstract class BaseTabPagerFragment<M, BP extends BasePresenterTabPager> extends BaseFragment<M, BP> {

    protected CommonTabLayout mTabLayout;
    protected ViewPager mViewPager;
    protected ArrayList<CustomTabEntity> mCustomTabEntities;

    @Override
    public void onAfterSetContentLayout(View view) {
        super.onAfterSetContentLayout(view);
        initTab(view);
    }

    @Override
    public int getLayoutId() {
        return hasViewPager() ? R.layout.comm_base_top_tab_layout : R.layout.comm_base_top_tab_nopager_layout;
    }

    @Override
    public void initPresenter() {
        if (hasViewPager()) {
            mCustomTabEntities = mPresenter.getTabEntities();
            mTabLayout.setTabData(mCustomTabEntities);
            // The child fragment manager keeps the pages nested under this fragment.
            mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        } else {
            // The hosting activity is passed in here, and getActivity returns null while the
            // fragment is detached, so this path needs an attached fragment.
            mTabLayout.setTabData(mPresenter.getTabEntitiesNoFragment(), getActivity(), R.id.comm_tab_content, mPresenter.getFragment());
        }
    }

    private void initTab(View view) {
        mTabLayout = view.findViewById(R.id.comm_tl);
        if (hasViewPager()) {
            // When hasViewPagerView returns false the lookup is skipped, and the listener code
            // below works on whatever mViewPager already holds.
            if (hasViewPagerView()) {
                mViewPager = view.findViewById(R.id.comm_vp);
            }
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // A swipe updates the tab strip only when the subclass accepts the position.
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
                    // An accepted tap moves the pager without animation, after which the pager's
                    // page-selected callback asks onTabSelect a second time before setting the
                    // tab.
                    if (BaseTabPagerFragment.this.onTabSelect(position)) {//如果同意切换的话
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

    public boolean hasViewPagerView() {
        return true;
    }

    public boolean hasChlidManager() {
        return false;
    }

    /**
     * Returning true lets the other widget follow the selection, and false keeps it where it is.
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
            // Called only for positions with no fragment held by the child manager yet, and it
            // returns the instance stored in the entity.
            return mCustomTabEntities.get(position).getTabFragment();
        }
    }


}

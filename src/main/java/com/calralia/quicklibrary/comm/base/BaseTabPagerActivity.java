/*
 * Base activity that shows a CommonTabLayout over pages from a BasePresenterTabPager, in one of
 * three modes chosen by overridable flags: a ViewPager, a NoScrollViewPager found under the same
 * comm_vp id, or no pager at all. onAfterSetContentLayout first finds the views through
 * initViewTab and then wires listeners in initTab, and initPresenter reads the presenter's tab
 * entities into those views, so it has to run afterwards. In the pager modes, tab taps and page
 * changes each pass through the abstract onTabSelect before the other widget follows. In the
 * no-pager mode the tab layout itself switches the presenter's fragments inside comm_tab_content.
 */
package com.calralia.quicklibrary.comm.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calralia.quicklibrary.R;
import com.calralia.quicklibrary.comm.base.mvp.BasePresenterTabPager;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.calralia.quicklibrary.comm.view.NoScrollViewPager;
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
public abstract class BaseTabPagerActivity<M, BP extends BasePresenterTabPager> extends BaseActivity<M, BP>
{

    protected CommonTabLayout mTabLayout;
    /**
     * Only one of mViewPager and mNoScrollViewPager is assigned, picked by hasNoScrollView, and
     * every later branch reads that same one.
     */
    protected ViewPager mViewPager;
    protected NoScrollViewPager mNoScrollViewPager;
    protected ArrayList<CustomTabEntity> mCustomTabEntities;

    @Override
    public void onAfterSetContentLayout(View view)
    {
        super.onAfterSetContentLayout(view);
        initViewTab();
        initTab();
    }

    @Override
    public int getLayoutId()
    {
        // The chosen layout must match hasViewPager, since initViewTab looks up comm_vp only in
        // pager mode.
        return hasViewPager() ? R.layout.comm_base_top_tab_layout : R.layout.comm_base_top_tab_nopager_layout;
    }

    @Override
    public void initPresenter()
    {
        if (hasViewPager())
        {
            mCustomTabEntities = mPresenter.getTabEntities();
            mTabLayout.setTabData(mCustomTabEntities);
            // The adapter goes to whichever pager initViewTab assigned, and both branches build it
            // on the activity's support fragment manager.
            if (!hasNoScrollView())
            {
                mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
            }
            else
            {
                mNoScrollViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
            }
        }
        else
        {
            // Without a pager the entities carry no fragments, and the tab layout places the
            // presenter's fragment into comm_tab_content using this activity as host.
            mTabLayout.setTabData(mPresenter.getTabEntitiesNoFragment(), this, R.id.comm_tab_content, mPresenter.getFragment());
        }
    }


    public void initViewTab()
    {
        mTabLayout = findViewById(R.id.comm_tl);
        if (hasViewPager() && hasViewPagerView())
        {
            // hasNoScrollView has to match the widget class the layout declares under comm_vp,
            // because the lookup result is assigned to a field of that class.
            if (!hasNoScrollView())
            {
                mViewPager = findViewById(R.id.comm_vp);
            }
            else
            {
                mNoScrollViewPager = findViewById(R.id.comm_vp);
            }

        }
    }

    /**
     * Override to return true when the layout holds a NoScrollViewPager; each pager branch in this
     * class checks it.
     */
    public boolean hasNoScrollView()
    {
        return false;
    }

    private void initTab()
    {
        if (hasViewPager())
        {
            if (!hasNoScrollView())
            {
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
                {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                    {

                    }

                    @Override
                    public void onPageSelected(int position)
                    {
                        // A swipe updates the tab strip only when the subclass accepts the
                        // position.
                        if (onTabSelect(position))
                        {//如果同意切换的话
                            mTabLayout.setCurrentTab(position);
                        }
                        // Runs whether or not onTabSelect accepted the page, so subclasses see
                        // every page change here.
                        BaseTabPagerActivity.this.onPageSelected(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state)
                    {

                    }
                });
            }
            else
            {
                mNoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
                {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                    {

                    }

                    @Override
                    public void onPageSelected(int position)
                    {
                        // This listener does not forward to onPageSelected, so that hook fires
                        // only in the plain ViewPager mode.
                        if (onTabSelect(position))
                        {//如果同意切换的话
                            mTabLayout.setCurrentTab(position);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state)
                    {

                    }
                });
            }
            mTabLayout.setOnTabSelectListener(new OnTabSelectListener()
            {
                @Override
                public void onTabSelect(int position)
                {
                    // Any exception while switching, for example a position the pager has no page
                    // for, is logged and dropped instead of reaching the caller.
                    try
                    {
                        // An accepted tap moves the pager without animation, and the page-selected
                        // listener above then asks onTabSelect again before setting the tab.
                        if (BaseTabPagerActivity.this.onTabSelect(position))
                        {//如果同意切换的话
                            if (!hasNoScrollView())
                            {
                                mViewPager.setCurrentItem(position, false);
                            }
                            else
                            {
                                mNoScrollViewPager.setCurrentItem(position, false);
                            }
                        }

                    }
                    catch (Exception e)
                    {
                        LogUtil.e("=============", "mTabLayout越界" + e.getMessage());
                    }
                }

                @Override
                public void onTabReselect(int position)
                {

                }
            });
        }
        if (hasViewPager())
        {
            // Opens the assigned pager on the first page with no smooth scroll.
            if (!hasNoScrollView())
            {
                mViewPager.setCurrentItem(0, false);
            }
            else
            {
                mNoScrollViewPager.setCurrentItem(0, false);
            }

        }
    }


    /**
     * Empty hook for subclasses, called after every page change in the plain ViewPager mode.
     */
    protected void onPageSelected(int position)
    {

    }

    public boolean hasViewPager()
    {
        return true;
    }

    public boolean hasViewPagerView()
    {
        return true;
    }

    /**
     * Returning true lets the other widget follow the selection, and false leaves it unchanged.
     */
    public abstract boolean onTabSelect(int position);

    private class MyPagerAdapter extends FragmentPagerAdapter
    {

        public MyPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            return mCustomTabEntities.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mCustomTabEntities.get(position).getTabTitle();
        }

        @Override
        public Fragment getItem(int position)
        {
            // FragmentPagerAdapter asks for a page only when the manager holds no fragment for
            // that position, and each call returns the instance kept in the entity.
            return mCustomTabEntities.get(position).getTabFragment();
        }
    }

}

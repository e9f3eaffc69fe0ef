/*
 * Keeps a list of Fragments in one container and shows one of them at a time. The constructor adds
 * them all hidden and then shows index 0. After that, setFragments shows the requested index and
 * hides every other Fragment, with each change in its own committed transaction.
 */
package com.calralia.quicklibrary.comm.view.tablayout.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * 在同一个容器内切换 Fragment：全部加入容器，只显示当前的一个
 */
public class FragmentChangeManager {

    private final FragmentManager mFragmentManager;
    private final int mContainerViewId;
    private final ArrayList<Fragment> mFragments;

    public FragmentChangeManager(FragmentManager fm, int containerViewId, ArrayList<Fragment> fragments) {
        mFragmentManager = fm;
        mContainerViewId = containerViewId;
        mFragments = fragments;
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (Fragment fragment : mFragments) {
            // Added hidden, so nothing shows until setFragments picks one.
            ft.add(mContainerViewId, fragment).hide(fragment);
        }
        ft.commit();
        setFragments(0);
    }

    /**
     * 显示第 index 个 Fragment，隐藏其余
     */
    public void setFragments(int index) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            // An index outside the list hides every Fragment.
            if (i == index) ft.show(mFragments.get(i));
            else ft.hide(mFragments.get(i));
        }
        ft.commit();
    }
}

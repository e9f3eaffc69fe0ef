/*
 * Supplies the two tabs of a tab pager: the fragments, their titles, and their selected and
 * unselected icons. Each list is built fresh on every call. The four lists are parallel by index,
 * so entry 0 of each belongs to HornUserFragment and entry 1 to HornMoneyFragment. Adding or
 * reordering a tab means changing all four methods together.
 */
package com.dalvatia.wateruser.view;

import android.support.v4.app.Fragment;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenterTabPager;
import com.dalvatia.wateruser.R;
import com.melmerio.core.AppHolder;

import java.util.ArrayList;

public class HornPresenter extends BasePresenterTabPager<HornContract.IHornView> implements HornContract.IHornPresenter {
    public HornPresenter(HornContract.IHornView iBaseView) {
        super(iBaseView);
    }

    @Override
    public ArrayList<Fragment> getFragment() {
        ArrayList<Fragment> arrayList = new ArrayList<>();
        arrayList.add(new HornUserFragment());

        arrayList.add(new HornMoneyFragment());
        return arrayList;
    }

    @Override
    public ArrayList<String> getTitles() {
        ArrayList<String> arrayList = new ArrayList<>();
        // Titles come from string resources through the application context, so they follow the
        // device locale, and their order matches getFragment.
        arrayList.add(AppHolder.getApplicationContext().getString(R.string.horn_tuiguang));
        arrayList.add(AppHolder.getApplicationContext().getString(R.string.horn_shouyi));
        return arrayList;
    }

    @Override
    public ArrayList<Integer> getIconUnselectIds() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(R.mipmap.ic_launcher);
        arrayList.add(R.mipmap.ic_launcher);
        return arrayList;
    }

    @Override
    public ArrayList<Integer> getIconSelectIds() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(R.mipmap.ic_launcher);
        arrayList.add(R.mipmap.ic_launcher);
        return arrayList;
    }
}

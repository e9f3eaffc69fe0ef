/*
 * Fragment that only inflates game_fragment. Its view setup, presenter and load callbacks are all
 * empty, so it shows the layout as it is.
 */
package com.dalvatia.wateruser.view;

import android.view.View;

import com.calralia.quicklibrary.comm.base.BaseFragment;
import com.dalvatia.wateruser.R;

public class GameFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.game_fragment;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void loadSuccess(Object o) {

    }

    @Override
    public void loadFail(String message) {

    }
}

/*
 * Coin detail list screen built on the shared recycler-view activity. An integer type from the
 * starting intent picks the title, is passed to the adapter, and is exposed through the view
 * contract.
 */
package com.dalvatia.wateruser.view;

import android.view.View;

import com.calralia.quicklibrary.comm.base.BaseRecycleViewActivity;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.CoinDetailResp;
import com.dalvatia.wateruser.constant.WaterConstants;

import java.util.ArrayList;

/**
 * 币明细列表，mType 决定标题
 */
public class CoinDetailActivity extends BaseRecycleViewActivity<CoinDetailResp, CoinDetailPresenter, CoinDetailAdapter> implements CoinDetailContract.ICoinDetailView {

    private int mType;

    @Override
    public void onAfterSetContentLayout(View mContentView) {
        // mType is read before the base call, so it is already set for the later steps that use
        // it. If the extra is missing, it is 0.
        mType = getIntent().getIntExtra(WaterConstants.COMM_CONTENT, 0);
        super.onAfterSetContentLayout(mContentView);
    }

    @Override
    public void initView(View mContentView) {

    }

    @Override
    public void initPresenter() {
        mPresenter = new CoinDetailPresenter(this);
    }

    @Override
    public void initAdapter() {
        // The adapter gets the same type that picks the title, so both follow the intent value.
        mAdapter = new CoinDetailAdapter(R.layout.water_coin_item, new ArrayList<CoinDetailResp>(), mType);
    }


    @Override
    public String getToolBarTitle() {
        // Type 1 shows the coin title; 0 and every other value show the release-coin title.
        return mType == 1 ? getString(R.string.coin_title) : getString(R.string.release_coin_title);
    }

    @Override
    public CoinDetailAdapter getCoinAdapter() {
        return mAdapter;
    }

    @Override
    public int getType() {
        return mType;
    }
}

/*
 * Paged list of withdrawal records with a total above it. The type read from the intent drives
 * both the presenter's list request and its total request. The adapter starts empty and is filled
 * page by page.
 */
package com.dalvatia.wateruser.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.calralia.quicklibrary.comm.base.BaseRecycleViewActivity;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.ConfirmListResp;
import com.dalvatia.wateruser.constant.WaterConstants;

import java.util.ArrayList;

/**
 * @描述 确认明细列表
 */
public class ConfirmListActivity extends BaseRecycleViewActivity<ConfirmListResp, ConfirmListPresenter, ConfirmListAdapter> implements ConfirmListContract.IConfirmListView {

    private TextView mTvSum;
    private int mType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before getSum because the presenter reads getType to build that request. The default
        // 1 applies when the extra is absent.
        mType=getIntent().getIntExtra(WaterConstants.COMM_CONTENT,1);
        mPresenter.getSum();
    }

    @Override
    public void initView(View view) {
        mTvSum = findViewById(R.id.tv_sum);
    }

    @Override
    public void initPresenter() {
        mPresenter = new ConfirmListPresenter(this);
    }

    @Override
    public void initAdapter() {
        // Starts with an empty list, and rows come from the presenter's pages.
        mAdapter = new ConfirmListAdapter(R.layout.confirm_item, new ArrayList<ConfirmListResp>());
    }

    @Override
    public int getLayoutId() {
        return R.layout.confirm_list_activity;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.coin_detail_list_title);
    }

    @Override
    public ConfirmListAdapter getConfirmAdapter() {
        return mAdapter;
    }
    @Override
    public int getType() {
        return mType;
    }
    @Override
    public void getSumSuccess(String sum) {
        // Shows the sum string exactly as received from the server, between fixed label text and a
        // unit.
        mTvSum.setText("累计提现："+sum+"水币");
    }
}

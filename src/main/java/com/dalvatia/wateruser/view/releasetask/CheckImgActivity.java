/*
 * Shows the screenshots of one task in a two-column grid, with a position counter above it.
 * initView reads the task id, a string and a status from the launching intent, sets up an empty
 * adapter and asks the presenter for images. The presenter answers through getImgSuccess, which
 * fills the grid and starts tracking scroll position to keep the counter current.
 */
package com.dalvatia.wateruser.view.releasetask;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calralia.quicklibrary.comm.base.BaseActivity;
import com.calralia.quicklibrary.comm.view.tablayout.utils.FragmentChangeManager;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.CheckImgResp;
import com.dalvatia.wateruser.constant.WaterConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：查图界面
 */

public class CheckImgActivity extends BaseActivity<String, CheckImgPresenter> implements CheckImgContract.ICheckImgView {

    private FragmentChangeManager mFragmentChangeManager;
    private TextView mTvImgId;
    private TextView mTvImgNum;
    private SmallImgAdapter mSmallImgAdapter;
    private GridLayoutManager mGm;
    /**
     * Item count of the last non-empty load, used as the denominator of the counter.
     */
    private int mListSize;
    private RecyclerView mRecyclerView;
    private TextView mTvNoData;
    private int mId;
    private String mData;
    private int mStatus;

    @Override
    public int getLayoutId() {
        return R.layout.check_img_activity;
    }

    @Override
    public void initView(View view) {
        // Missing int extras default to 0, so without an id the presenter requests images for id
        // 0.
        mId = getIntent().getIntExtra(WaterConstants.COMM_CONTENT,0);
        mData = getIntent().getStringExtra(WaterConstants.COMM_DATA);
        mStatus = getIntent().getIntExtra(WaterConstants.COMM_DATA_2,0);
        mTvImgId = findViewById(R.id.tv_img_id);
        mTvImgNum = findViewById(R.id.tv_img_num);
        mRecyclerView = findViewById(R.id.rv_img);
        mTvNoData = findViewById(R.id.tv_no_data);


        mTvImgId.setText("ID："+mId);
        mGm = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mGm);
        // The adapter starts empty and receives the status from the intent; the data arrives later
        // through setNewData.
        mSmallImgAdapter = new SmallImgAdapter(R.layout.check_img_item,new ArrayList<CheckImgResp>(),mStatus);
        mRecyclerView.setAdapter(mSmallImgAdapter);

        mPresenter.getImg(mId);
    }

    @Override
    public void initPresenter() {
        mPresenter = new CheckImgPresenter(this);
    }

    @Override
    public void loadSuccess(String s) {

    }

    @Override
    public void loadFail(String msg) {

    }

    @Override
    public String getToolBarTitle() {
        return "查图";
    }

    @Override
    public void getImgSuccess(List<CheckImgResp> list) {
        // A null or empty list only reveals the no-data text; the adapter keeps its previous items
        // and the counter is not updated.
        if (list == null || list.size() == 0) {
            mTvNoData.setVisibility(View.VISIBLE);
        } else {
            mTvNoData.setVisibility(View.GONE);
            mSmallImgAdapter.setNewData(list);
            mListSize = list.size();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The counter is the last visible index plus one over the total: with 6
                        // items and index 3 the last one visible, it shows 4/6.
                        mTvImgNum.setText(mGm.findLastVisibleItemPosition() + 1 + "/" + mListSize);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // RecyclerView reports onScrolled with a zero offset after a layout pass, so
                    // this sets the counter once the new data is laid out, before the user
                    // scrolls.
                    if (dy == 0)
                        mTvImgNum.setText(mGm.findLastVisibleItemPosition() + 1 + "/" + mListSize);
                }
            });
            mRecyclerView.scrollToPosition(0);
        }
    }
}

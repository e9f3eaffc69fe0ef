/*
 * Screen showing a withdrawal total and a QR image, with a link to the withdrawal list and a
 * withdraw action. initView reads a boolean from the intent and requests the total, and the
 * presenter's result fills in the total and the image. A withdrawal asks for confirmation first.
 * On success the total is requested again, which refreshes the screen.
 */
package com.dalvatia.wateruser.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calralia.quicklibrary.comm.base.BaseActivity;
import com.calralia.quicklibrary.comm.util.DialogUtil;
import com.calralia.quicklibrary.comm.util.GlideImageLoaderUtil;
import com.calralia.quicklibrary.comm.util.IntentUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.WaterCoinDetailResp;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.util.Tools;

/**
 * @描述 确认收益明细
 */
public class ConfirmDetailActivity extends BaseActivity<String, ConfirmDetailPresenter>
        implements ConfirmDetailContract.IConfirmDetailView, View.OnClickListener {
    private TextView mTvSum;
    private TextView mTvDesc;
    /**
     * Read once from the COMM_DATA intent extra, false when the extra is absent, and exposed
     * through getIsWater.
     */
    private boolean mIsWater;
    /**
     * Receives the image loaded from qrcodeUrl on each total response.
     */
    private ImageView mIvWxCode;

    @Override
    public int getLayoutId() {
        return R.layout.confirm_detail_activity;
    }

    @Override
    public void initView(View view) {
        mIsWater=getIntent().getBooleanExtra(WaterConstants.COMM_DATA,false);
        findViewById(R.id.tv_detail).setOnClickListener(this);
        findViewById(R.id.tv_tixian).setOnClickListener(this);
        mTvSum = findViewById(R.id.tv_sum_coin);
        mTvDesc = findViewById(R.id.tv_coin_desc);
        mIvWxCode=findViewById(R.id.iv_wx_code);
        if(mIsWater){
            mTvDesc.setText("累计已提现");
        }else {
            mTvDesc.setText("累计已提现");
        }
        // mPresenter must already be set by initPresenter at this point, or this first total
        // request fails.
        mPresenter.getSum();
    }

    @Override
    public void initPresenter() {
        mPresenter = new ConfirmDetailPresenter(this);
    }

    /**
     * Both base callbacks are left empty. Results arrive through getSumSuccess and
     * waterTixianSuccess instead.
     */
    @Override
    public void loadSuccess(String o) {

    }

    @Override
    public void loadFail(String message) {

    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.coin_detail_title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks that Tools.isDoubleClick flags are ignored, so a fast repeat tap neither opens
        // the list twice nor shows two dialogs.
        if (!Tools.isDoubleClick()) {
            if (id == R.id.tv_detail) {
                // Passes 1 under COMM_CONTENT, which ConfirmListActivity reads as its type for
                // both its list and total requests.
                IntentUtil.startActivity(this, new Intent(this, ConfirmListActivity.class)
                        .putExtra(WaterConstants.COMM_CONTENT,1));
            } else if (id == R.id.tv_tixian) {
                DialogUtil.getMessageDialog(this, "提示", "是否提现水币？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        // Only the sure button sends the withdraw request. Cancel does nothing.
                        mPresenter.waterTixian();
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }
        }
    }

    @Override
    public void getSumSuccess(WaterCoinDetailResp waterCoinDetailResp) {
        // The sum is shown with a currency suffix appended as text, so 12.5 is followed directly
        // by the unit character.
        mTvSum.setText(waterCoinDetailResp.getSum() + "元");
        GlideImageLoaderUtil.displayDefalutImage(this,waterCoinDetailResp.getQrcodeUrl(),mIvWxCode);
    }

    @Override
    public boolean getIsWater() {
        return mIsWater;
    }

    @Override
    public void waterTixianSuccess() {
        // Refetches the total so the shown sum reflects the withdrawal.
        mPresenter.getSum();
    }
}

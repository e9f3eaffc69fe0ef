/*
 * Shows a staged task and lets the user claim it. initView reads the task id from the intent and
 * asks StageTaskDetailPresenter for the detail. getSuccess fills the header text views from the
 * stage-task bean and gives the stage list to the adapter, one row per stage. A confirm tap shows
 * a wait dialog and asks the presenter to claim the same id; reciverSuccess or reciverFail closes
 * the dialog, and success also closes the screen.
 */
package com.dalvatia.wateruser.view.task;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calralia.quicklibrary.comm.base.BaseActivity;
import com.calralia.quicklibrary.comm.util.GlideImageLoaderUtil;
import com.calralia.quicklibrary.comm.util.StringUtil;
import com.calralia.quicklibrary.comm.util.ToastUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.StageTaskDetailResp;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class StageTaskDetailActivity extends BaseActivity<String, StageTaskDetailPresenter> implements StageTaskDetailContract.IStageTaskDetailView {

    private TextView tvTaskDetailTitle;
    private TextView tvTaskDetailJietu;
    private TextView tvTaskDetailTime;
    private TextView tvTaskDetailWater;
    private FrameLayout flBtn;
    private TextView tvTaskConfirm;
    private ImageView ivDetailImg;
    private RecyclerView rvStage;
    private LinearLayout llStage;

    /**
     * Task id from the intent extra under WaterConstants.COMM_CONTENT, or 0 when the extra is
     * absent; both the detail load and the claim use it.
     */
    private int mId;

    @Override
    public int getLayoutId() {
        return R.layout.stage_task_detail_activity;
    }

    @Override
    public void initView(View view) {
        mId= getIntent().getIntExtra(WaterConstants.COMM_CONTENT,0);
        llStage=findViewById(R.id.ll_stage);
        tvTaskDetailTitle=findViewById(R.id.tv_task_detail_title);
        ivDetailImg=findViewById(R.id.iv_detail_img);
        tvTaskDetailJietu=findViewById(R.id.tv_task_detail_jietu);
        tvTaskDetailTime=findViewById(R.id.tv_task_detail_time);
        tvTaskDetailWater=findViewById(R.id.tv_task_detail_water);
        flBtn=findViewById(R.id.fl_btn);
        tvTaskConfirm=findViewById(R.id.tv_task_confirm);
        rvStage=findViewById(R.id.rv_stage);

        // initRecycler runs before the request, so mAdapter is set by the time getSuccess calls
        // setNewData on it.
        initRecycler();
        mPresenter.getStageTaskDetail(mId);

        tvTaskConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that Tools.isDoubleClick reports as repeated is dropped, so a quick double
                // tap sends one claim request, not two.
                if(!Tools.isDoubleClick()){
                    // The dialog stays up until the presenter calls reciverSuccess or reciverFail,
                    // and both hide it.
                    showWaitDialog("");
                    mPresenter.reciverTask(mId);
                }
            }
        });
    }

    @Override
    public void initPresenter() {
        mPresenter=new StageTaskDetailPresenter(this);
    }

    @Override
    public void loadSuccess(String data) {

    }

    @Override
    public void loadFail(String msg) {

    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.task_detail_title);
    }

    @Override
    public void getSuccess(StageTaskDetailResp detailResp) {
        // Numbers become text by concatenating with an empty string, so a value of 3 shows as "3".
        StageTaskDetailResp.StageTaskBean bean=detailResp.getStageTask();
        tvTaskDetailTitle.setText(bean.getTitle());
        tvTaskDetailJietu.setText(""+bean.getScreenshot());
        tvTaskDetailTime.setText(""+bean.getMinuteLimit());
        tvTaskDetailWater.setText(""+bean.getWaterMoney());
        mAdapter.setNewData(detailResp.getStageTaskDetail());
    }

    @Override
    public void reciverSuccess() {
        hideWaitDialog();
        ToastUtil.shortShow("任务领取成功");
        // The screen closes only on a successful claim; after a failure the user stays and can tap
        // confirm again.
        finish();
    }

    @Override
    public void reciverFail() {
        hideWaitDialog();
        ToastUtil.shortShow("任务领取失败");
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        rvStage.setLayoutManager(linearLayoutManager);
        mAdapter=new TaskDetailAdapter(R.layout.stage_task_detail_item,new ArrayList<StageTaskDetailResp.StageTaskDetailBean>());
        rvStage.setAdapter(mAdapter);
    }

    private  TaskDetailAdapter mAdapter;
    /**
     * Each row shows a stage label picked by row position, the screenshot, time limit and coin
     * values with captions, the description and an optional QR image.
     */
    private class TaskDetailAdapter extends BaseQuickAdapter<StageTaskDetailResp.StageTaskDetailBean>{
        /**
         * Labels are indexed by layout position: row 0 gets the first entry and row 6 the seventh.
         */
        private  String[] stage={"第一阶段","第二阶段","第三阶段","第四阶段","第五阶段","第六阶段","第七阶段"};
        public TaskDetailAdapter(int layoutResId, List<StageTaskDetailResp.StageTaskDetailBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StageTaskDetailResp.StageTaskDetailBean item) {
            helper.setText(R.id.tv_stage_title,stage[helper.getLayoutPosition()]);
            helper.setText(R.id.tv_stage_jietu,"截图："+item.getScreenshot());
            helper.setText(R.id.tv_stage_time,"限时："+item.getMinuteLimit()+"分钟");
            helper.setText(R.id.tv_stage_coin,"水币："+item.getWaterMoney());

            ImageView mIvQrcode=helper.getView(R.id.iv_task_detail_qrcode);
            View rlQrcode=helper.getView(R.id.rl_task_qrcode);
            // Literal backslash-n pairs become real line breaks. An empty description sets empty
            // text, so a recycled row keeps no old text.
            if(StringUtil.isNotEmpty(item.getDescri())){
                helper.setText(R.id.tv_task_detail_desc,item.getDescri().replaceAll("\\\\n","\n"));
            }else{
                helper.setText(R.id.tv_task_detail_desc,"");
            }
            // Without a QR URL the block is set to GONE, which also resets a recycled row that had
            // shown one.
            if(StringUtil.isNotEmpty(item.getQrcodeUrl())){
                rlQrcode.setVisibility(View.VISIBLE);
                GlideImageLoaderUtil.displayDefalutImage(mContext,item.getQrcodeUrl(),mIvQrcode);
            }else{
                rlQrcode.setVisibility(View.GONE);
            }
        }
    }
}

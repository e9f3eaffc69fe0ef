/*
 * Sets up a staged-task screen. It inflates my_stage_task_activity, looks up its views into fields
 * and creates MyStageTaskPresenter. Both load callbacks are empty.
 */
package com.dalvatia.wateruser.view.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calralia.quicklibrary.comm.base.BaseActivity;
import com.dalvatia.wateruser.R;

public class MyStageTaskActivity extends BaseActivity<String, MyStageTaskPresenter> implements MyStageTaskContract.IMyStageTaskView{

    /**
     * View references are assigned in initView and stay null before it runs.
     */
    private TextView tvTaskConfirm;
    private TextView tvTaskDetailJietu;
    private TextView tvTaskDetailTitle;
    private TextView tvTaskDetailWater;
    private TextView tvTaskDetailTime;
    private FrameLayout flBtn;
    private ImageView ivDetailImg;
    private LinearLayout llStage;
    private RecyclerView rvStage;

    @Override
    public int getLayoutId() {
        return R.layout.my_stage_task_activity;
    }

    @Override
    public void initView(View view) {
        // No casts are needed because findViewById infers each field's view type.
        llStage = findViewById(R.id.ll_stage);
        tvTaskDetailTitle = findViewById(R.id.tv_task_detail_title);
        ivDetailImg = findViewById(R.id.iv_detail_img);
        tvTaskDetailJietu = findViewById(R.id.tv_task_detail_jietu);
        tvTaskDetailTime = findViewById(R.id.tv_task_detail_time);
        tvTaskDetailWater = findViewById(R.id.tv_task_detail_water);
        flBtn = findViewById(R.id.fl_btn);
        tvTaskConfirm = findViewById(R.id.tv_task_confirm);
        rvStage = findViewById(R.id.rv_stage);
    }

    @Override
    public void initPresenter() {
        mPresenter = new MyStageTaskPresenter(this);
    }

    @Override
    public void loadSuccess(String data) {

    }

    @Override
    public void loadFail(String msg) {

    }
}

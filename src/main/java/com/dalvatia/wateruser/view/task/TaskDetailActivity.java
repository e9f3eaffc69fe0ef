/*
 * Shows a single task and lets the user claim it. initView reads the task id from the intent and
 * asks TaskDetailPresenter for the detail. getDetailSuccess keeps the response in mDetailResp and
 * fills the text, the description, either a QR image or a task link, and the example images. A
 * confirm tap sends a claim with the stored id. On success the screen posts refresh events, opens
 * MyTaskDetailActivity and closes itself. A save tap writes the QR bitmap kept in mBitmap to the
 * gallery.
 */
package com.dalvatia.wateruser.view.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calralia.quicklibrary.comm.base.BaseActivity;
import com.calralia.quicklibrary.comm.util.GlideImageLoaderUtil;
import com.calralia.quicklibrary.comm.util.IntentUtil;
import com.calralia.quicklibrary.comm.util.StringUtil;
import com.calralia.quicklibrary.comm.util.ToastUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.ReciveCommTaskResp;
import com.dalvatia.wateruser.bean.TaskDetailResp;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.event.RefreshMyTaskEvent;
import com.dalvatia.wateruser.event.RefreshUserTaskEvent;
import com.dalvatia.wateruser.util.Tools;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务详情页
 */
public class TaskDetailActivity extends BaseActivity<TaskDetailResp, TaskDetailPresenter> implements TaskDetailContract.ITaskDetailView ,View.OnClickListener{
    private ImageView mIvTaskImg;
    private TextView mTvTaskTitle;
    private TextView mTvJieTu;
    private TextView mTvTime;
    private TextView mTvWater;
    private ImageView mIvQrcode;
    private TextView mTvTaskConfirm;
    private TextView mTvDesc;
    private View mRlQrcode;
    private TextView mTvSave;
    private TextView mTvQrcodeTitle;
    private EditText mEdtLink;
    private View mLlImg;
    private ImageView mIvImg1;
    private ImageView mIvImg2;
    /**
     * Set only by getDetailSuccess; while it is null, the confirm tap does nothing.
     */
    private TaskDetailResp mDetailResp;
    /**
     * Holds the QR image once Glide delivers it. It stays null when there is no QR URL or the load
     * failed, and the save tap checks for that.
     */
    Bitmap mBitmap;
    @Override
    public int getLayoutId() {
        return R.layout.task_detail_activity;
    }

    @Override
    public void initView(View view) {
        mTvQrcodeTitle=findViewById(R.id.tv_qrcode_title);
        mEdtLink=findViewById(R.id.edt_link);
        mTvTaskTitle=findViewById(R.id.tv_task_detail_title);
        mIvTaskImg=findViewById(R.id.iv_detail_img);
        mTvJieTu=findViewById(R.id.tv_task_detail_jietu);
        mTvTime=findViewById(R.id.tv_task_detail_time);
        mTvWater=findViewById(R.id.tv_task_detail_water);
        mTvDesc=findViewById(R.id.tv_task_detail_desc);
        mIvQrcode=findViewById(R.id.iv_task_detail_qrcode);
        mTvSave=findViewById(R.id.tv_save);
        mIvImg1=findViewById(R.id.iv_task_img1);
        mIvImg2=findViewById(R.id.iv_task_img2);
        mTvTaskConfirm=findViewById(R.id.tv_task_confirm);
        mRlQrcode=findViewById(R.id.rl_task_qrcode);
        mLlImg=findViewById(R.id.ll_task_img);
        mTvSave.setOnClickListener(this);
        mTvTaskConfirm.setOnClickListener(this);

        // A missing extra gives id 0, and that id is still sent to the presenter.
        int id=getIntent().getIntExtra(WaterConstants.COMM_CONTENT,0);
        mPresenter.getDetail(id);
    }

    @Override
    public void initPresenter() {
        mPresenter=new TaskDetailPresenter(this);
    }

    @Override
    public void loadSuccess(TaskDetailResp data) {

    }

    @Override
    public void loadFail(String msg) {

    }

    @Override
    public String getToolBarTitle() {
        return "任务详情";
    }

    @Override
    public void getDetailSuccess(TaskDetailResp taskDetailResp) {
        mDetailResp=taskDetailResp;
        GlideImageLoaderUtil.displayDefalutImage(this,taskDetailResp.getTypeImgUrl(),mIvTaskImg);
        mTvTaskTitle.setText(taskDetailResp.getTitle());
        mTvJieTu.setText(""+taskDetailResp.getScrennshot());
        mTvTime.setText(""+taskDetailResp.getMinuteLimit());
        mTvWater.setText(""+taskDetailResp.getWaterMoney());
        // Literal backslash-n pairs become real line breaks, so "step1\nstep2" written with a real
        // backslash shows on two lines. An empty description clears the view.
        if(StringUtil.isNotEmpty(taskDetailResp.getDesc())){
            mTvDesc.setText(taskDetailResp.getDesc().replaceAll("\\\\n","\n"));
        }else{
            mTvDesc.setText("");
        }
        // The block under mRlQrcode takes one of three forms. A QR URL wins and loads a bitmap.
        // Without one, a link is shown in the edit text and the QR image and save button are
        // hidden. With neither, the whole block is hidden.
        if(StringUtil.isNotEmpty(taskDetailResp.getQrcodeUrl())){
            mTvQrcodeTitle.setText(getString(R.string.task_detail_qrcode));
            // The image is loaded as a Bitmap into a SimpleTarget, not straight into the view, so
            // the same bitmap can be kept for saving. The wait dialog covers the load and is
            // closed both when the image is ready and when the load fails.
            Glide.with(this).load(taskDetailResp.getQrcodeUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).
                    placeholder(R.mipmap.comm_pictures_no).error(R.mipmap.comm_pictures_no).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    showWaitDialog("");
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    hideWaitDialog();
                    mBitmap=resource;
                    mIvQrcode.setImageBitmap(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    hideWaitDialog();
                    ToastUtil.shortShow(getString(R.string.request_error));
                }
            });

        }else if(StringUtil.isNotEmpty(taskDetailResp.getLink())){
            mTvQrcodeTitle.setText("任务链接：");
            mIvQrcode.setVisibility(View.GONE);
            mTvSave.setVisibility(View.GONE);
            mEdtLink.setVisibility(View.VISIBLE);
            mEdtLink.setText(taskDetailResp.getLink());
        } else{
            mRlQrcode.setVisibility(View.GONE);
        }

        if(StringUtil.isNotEmpty(taskDetailResp.getExampleUrl())){
            // A comma separates two example images: "a.jpg,b.jpg" puts a.jpg in mIvImg1 and b.jpg
            // in mIvImg2, and any later pieces are not shown. A single URL, also as "a.jpg,", fills
            // only mIvImg1.
            if(taskDetailResp.getExampleUrl().contains(",")){
                String[] url=taskDetailResp.getExampleUrl().split(",");
                GlideImageLoaderUtil.displayDefalutImage(this,url[0],mIvImg1);
                if(url.length>1){
                    GlideImageLoaderUtil.displayDefalutImage(this,url[1],mIvImg2);
                }
            }else{
                GlideImageLoaderUtil.displayDefalutImage(this,taskDetailResp.getExampleUrl(),mIvImg1);
            }
        }else{
            // With no example URL, the whole example image row is hidden.
            mLlImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void commitTaskSuccess(ReciveCommTaskResp taskResp) {
        hideWaitDialog();
        // Two refresh events are posted on the default EventBus. MyTaskDetailActivity then starts
        // with the task id under COMM_CONTENT and the receive record id under COMM_DATA, and this
        // screen closes.
        EventBus.getDefault().post(new RefreshMyTaskEvent());
        EventBus.getDefault().post(new RefreshUserTaskEvent());
        Intent intent=new Intent(this,MyTaskDetailActivity.class);
        intent.putExtra(WaterConstants.COMM_CONTENT,taskResp.getReceiveTask().getTaskId());
        intent.putExtra(WaterConstants.COMM_DATA,taskResp.getReceiveTask().getId());
        IntentUtil.startActivity(this,intent);
        finish();
    }

    @Override
    public void commitTaskFail() {
        // Only the dialog closes; the screen stays open, so the user can tap confirm again.
        hideWaitDialog();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // A tap that Tools.isDoubleClick reports as repeated is ignored, for both the confirm and
        // the save button.
        if(!Tools.isDoubleClick()){
            if(id==R.id.tv_task_confirm){
                if(mDetailResp!=null){
                    showWaitDialog("");
                    mPresenter.commitTask(mDetailResp.getId());
                }
            }else if(id==R.id.tv_save){
                // Saving needs the bitmap from the Glide load. Before it arrives, or after a
                // failed load, a toast says the image failed to load and to save later.
                if(mBitmap!=null){
                    Tools.saveImageToGallery(getApplicationContext(),mBitmap);
                }else {
                    ToastUtil.shortShow("图片加载失败，请稍后保存");
                }
            }
        }

    }
}

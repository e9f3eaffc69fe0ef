/*
 * Shows one task the user has taken and lets them work through it: view or copy the task link or
 * QR code, share it, upload the required screenshots, submit them, give the task up or appeal a
 * result. initView reads two ids from the intent and asks MyTaskDetailPresenter for the task.
 * getDetailSuccess fills in the task and stores in mSize how many screenshots it needs, and
 * getMyDetailSuccess reads that count when it lays out the controls for the record's status. A
 * screenshot travels from a tap on an upload slot, which sets position, through the image picker,
 * onActivityResult and handlePickedImage, then to an upload token and a Qiniu upload in
 * getTokenSuccess, whose success raises imgSize. The confirm view's text decides what a tap on it
 * does, so the labels set in getMyDetailSuccess and imgSuccess also act as state.
 */
package com.dalvatia.wateruser.view.task;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calralia.quicklibrary.comm.base.BaseActivity;
import com.calralia.quicklibrary.comm.util.DateUtil;
import com.calralia.quicklibrary.comm.util.DialogUtil;
import com.calralia.quicklibrary.comm.util.GlideImageLoaderUtil;
import com.calralia.quicklibrary.comm.util.StringUtil;
import com.calralia.quicklibrary.comm.util.SystemManageUtil;
import com.calralia.quicklibrary.comm.util.ToastUtil;
import com.calralia.quicklibrary.comm.util.ViewUtil;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.MyTaskDetailResp;
import com.dalvatia.wateruser.bean.TaskDetailResp;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.event.RefreshMyTaskEvent;
import com.dalvatia.wateruser.net.ServiceUrl;
import com.dalvatia.wateruser.util.PermissionUtil;
import com.dalvatia.wateruser.util.Tools;
import com.dalvatia.wateruser.util.Util;
import com.dalvatia.wateruser.view.ImageDetailsActivity;
import com.melmerio.core.AppHolder;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyTaskDetailActivity extends BaseActivity<MyTaskDetailResp, MyTaskDetailPresenter>
        implements MyTaskDetailContract.IMyTaskDetailView, View.OnClickListener {
    private TextView mTvQrcodeTitle;
    private EditText mEdtLink;
    private TextView mTvTaskTitle;
    private TextView mTvJieTu;
    private TextView mTvTime;
    private TextView mTvWater;
    private EditText mTvDesc;
    private ImageView mIvQrcode;
    private ImageView mIvTaskImg;
    private ImageView mIvImg1;
    private ImageView mIvImg2;
    private TextView mTvTaskConfirm;
    private View mRlQrcode;
    private View mLlImg;
    private TextView mTvShare;
    private TextView mTvCopy;
    /**
     * Created in onCreate and handed to PermissionUtil.launchCamera each time an upload slot is
     * tapped.
     */
    private RxPermissions mRxPermissions;
    private Uri cropUri;
    /**
     * Id of the user's own task record, read from the COMM_DATA extra and used for giving up,
     * submitting and getId; mTaskId, from COMM_CONTENT, only drives the detail request.
     */
    private int mId;
    private String mUrl;
    /**
     * Upload slot being filled: 1 or 2. It is set on tap and read again in handlePickedImage and when the
     * upload completes.
     */
    private int position;
    /**
     * Final URLs of the screenshots for slots 1 and 2. They are set as soon as an upload starts,
     * emptied when that upload fails or the slot is deleted, and joined on submit.
     */
    private String mUrl1;
    private String mUrl2;
    private View mRlShare;
    private int mTaskId;
    /**
     * WeChat API handle created in onCreate with WaterConstants.WX_APP_ID and used by share.
     */
    private IWXAPI api;
    /**
     * Extras of the launching intent, replaced in onNewIntent, so getTransaction always reads the
     * latest intent.
     */
    private Bundle bundle;
    private MyTaskDetailResp mMyResp;
    private TaskDetailResp mDetailResp;
    private View mFlUpLoad1;
    private View mFlUpLoad2;
    private ImageView mIvUpload1;
    private ImageView mIvUpload2;
    private View mLl_pic;
    private View mFl1;
    private View mFl2;
    private View mIv_delete1;
    private View mIv_delete2;
    /**
     * URLs of the example images, opened full-screen when the sample thumbnails are tapped; empty
     * slots do nothing.
     */
    private String mIvUrl1;
    private String mIvUrl2;
    /**
     * QR code bitmap kept after Glide loads it so the save button can write it to the gallery; it
     * stays null until the load succeeds.
     */
    Bitmap mBitmap;
    private TextView mTvSave;
    /**
     * Number of successful uploads, compared with mSize in imgSuccess and lowered when a slot
     * holding an uploaded URL is deleted.
     */
    private int imgSize;

    @Override
    public int getLayoutId() {
        return R.layout.my_task_detail_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRxPermissions = new RxPermissions(this);
        api = WXAPIFactory.createWXAPI(this, WaterConstants.WX_APP_ID, false);
        // Kept so getTransaction can build a GetMessageFromWX.Req from it.
        bundle = getIntent().getExtras();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bundle = intent.getExtras();
    }

    @Override
    public void initView(View v) {
        mTvQrcodeTitle = findViewById(R.id.tv_qrcode_title);
        mEdtLink = findViewById(R.id.edt_link);
        mTvTaskTitle = findViewById(R.id.tv_task_detail_title);
        mIvTaskImg = findViewById(R.id.iv_detail_img);
        mTvJieTu = findViewById(R.id.tv_task_detail_jietu);
        mTvTime = findViewById(R.id.tv_task_detail_time);
        mTvWater = findViewById(R.id.tv_task_detail_water);
        mTvDesc = findViewById(R.id.tv_task_detail_desc);
        mIvQrcode = findViewById(R.id.iv_task_detail_qrcode);
        mTvSave = findViewById(R.id.tv_save);
        mIvImg1 = findViewById(R.id.iv_task_img1);
        mIvImg2 = findViewById(R.id.iv_task_img2);
        mTvTaskConfirm = findViewById(R.id.tv_task_confirm);
        mRlQrcode = findViewById(R.id.rl_task_qrcode);
        mLlImg = findViewById(R.id.ll_task_img);
        mRlShare = findViewById(R.id.rl_share);
        mTvShare = findViewById(R.id.tv_task_share);
        mTvCopy = findViewById(R.id.tv_task_copy);

        mFlUpLoad1 = findViewById(R.id.rl_upload1);
        mFlUpLoad2 = findViewById(R.id.rl_upload2);
        mIvUpload1 = findViewById(R.id.iv_upload1);
        mIvUpload2 = findViewById(R.id.iv_upload2);
        mLl_pic = findViewById(R.id.ll_pic);
        mFl1 = findViewById(R.id.fl_1);
        mFl2 = findViewById(R.id.fl_2);
        mIv_delete1 = findViewById(R.id.iv_delete1);
        mIv_delete2 = findViewById(R.id.iv_delete2);
        mIv_delete1.setOnClickListener(this);
        mIv_delete2.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mFlUpLoad1.setOnClickListener(this);
        mFlUpLoad2.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mIvImg1.setOnClickListener(this);
        mIvImg2.setOnClickListener(this);
        mTvTaskConfirm.setOnClickListener(this);

        // Both ids fall back to 0 when the extra is missing.
        mTaskId = getIntent().getIntExtra(WaterConstants.COMM_CONTENT, 0);
        mId = getIntent().getIntExtra(WaterConstants.COMM_DATA, 0);
        mPresenter.getDetail(mTaskId);

        mTitleHeaderBar.getRightButton().setText("放弃");
        ViewUtil.setTextViewDrawable(ViewUtil.DRAWABLE_LEFT, mTitleHeaderBar.getRightButton(),
                AppHolder.getApplicationContext().getResources().getDrawable(R.mipmap.icon_task_details_giveup),
                AppHolder.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.space_3));
        mTitleHeaderBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.getMessageDialog(MyTaskDetailActivity.this, "提示",
                        "确定放弃该任务吗？", 0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                // Gives up by the record id mId, not the task id mTaskId.
                                mPresenter.giveUpTask(mId);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
            }
        });


    }

    @Override
    public void initPresenter() {
        mPresenter = new MyTaskDetailPresenter(this);
    }

    @Override
    public void loadSuccess(MyTaskDetailResp data) {

    }

    @Override
    public void loadFail(String msg) {

    }

    @Override
    public void getDetailSuccess(TaskDetailResp resp) {
        mDetailResp = resp;
        GlideImageLoaderUtil.displayDefalutImage(this, resp.getTypeImgUrl(), mIvTaskImg);
        mTvTaskTitle.setText(resp.getTitle());
        // The screenshot count and the other numbers are turned into text by concatenation,
        // because setText with a plain int would be taken as a resource id.
        mTvJieTu.setText(resp.getScrennshot() + "");
        mTvTime.setText(resp.getMinuteLimit() + "");
        mTvWater.setText(resp.getWaterMoney() + "");
        if (StringUtil.isNotEmpty(resp.getDesc())) {
            // The regex matches a literal backslash followed by n, so a description holding the
            // two characters \n is shown with a real line break there.
            mTvDesc.setText(resp.getDesc().replaceAll("\\\\n", "\n"));
        } else {
            mTvDesc.setText("");
        }

        // Order of preference: a QR code image, then a plain link shown in the editable field
        // without the save button, then hiding the whole section.
        if (StringUtil.isNotEmpty(resp.getQrcodeUrl())) {
            mTvQrcodeTitle.setText(getString(R.string.task_detail_qrcode));
            // Loaded as a bitmap rather than straight into the view so the result can be kept in
            // mBitmap. The wait dialog opened when loading starts is closed on both success and
            // failure.
            Glide.with(this).load(resp.getQrcodeUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.comm_pictures_no).error(R.mipmap.comm_pictures_no)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            showWaitDialog("");
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            hideWaitDialog();
                            mBitmap = resource;
                            mIvQrcode.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            hideWaitDialog();
                            ToastUtil.shortShow(getString(R.string.request_error));
                        }
                    });
        } else if (StringUtil.isNotEmpty(resp.getLink())) {
            mTvQrcodeTitle.setText("任务链接：");
            mIvQrcode.setVisibility(View.GONE);
            mTvSave.setVisibility(View.GONE);
            mEdtLink.setVisibility(View.VISIBLE);
            mEdtLink.setText(resp.getLink());
        } else {
            mRlQrcode.setVisibility(View.GONE);
        }

        if (StringUtil.isNotEmpty(resp.getExampleUrl())) {
            if (resp.getExampleUrl().contains(",")) {
                // For example "u1,u2" puts u1 in mIvUrl1 and the first thumbnail, and u2 in
                // mIvUrl2 and the second.
                String[] url = resp.getExampleUrl().split(",");
                mIvUrl1 = url[0];
                GlideImageLoaderUtil.displayDefalutImage(this, url[0], mIvImg1);
                // "a," splits to one piece, which fills slot 1 only.
                if (url.length > 1) {
                    mIvUrl2 = url[1];
                    GlideImageLoaderUtil.displayDefalutImage(this, url[1], mIvImg2);
                }

            } else {
                GlideImageLoaderUtil.displayDefalutImage(this, resp.getExampleUrl(), mIvImg1);
                mIvUrl1 = resp.getExampleUrl();
            }
        } else {
            mLlImg.setVisibility(View.GONE);
        }

        // Set last, after the views are filled. getMyDetailSuccess and the submit check read it,
        // and until this runs it is 0.
        mSize = resp.getScrennshot();
    }

    /**
     * Number of screenshots the task needs, taken from getScrennshot; the layout and the submit
     * check handle the values 0, 1 and 2.
     */
    private int mSize;

    @Override
    public void getMyDetailSuccess(MyTaskDetailResp resp) {
        mMyResp = resp;
        int status = resp.getStatus();
        // Status 0 is the only one that shows the share panel and the give-up button; every other
        // status shows the confirm view with a label and disables give-up.
        if (status == 0) {
            mRlShare.setVisibility(View.VISIBLE);
            mTvTaskConfirm.setVisibility(View.GONE);
            mTitleHeaderBar.getRightViewContainer().setVisibility(View.VISIBLE);
        } else {
            mRlShare.setVisibility(View.GONE);
            mTvTaskConfirm.setVisibility(View.VISIBLE);
            mTitleHeaderBar.getRightViewContainer().setVisibility(View.INVISIBLE);
            mTitleHeaderBar.getRightButton().setEnabled(false);
            // These labels are matched again in onClick. "发起申诉" (status 3) is the only one there
            // that acts, by offering an appeal, so renaming a label changes behaviour. A status
            // above 6 keeps whatever text the view already had.
            switch (status) {
                case 1:
                    mTvTaskConfirm.setText("审核中");
                    break;
                case 2:
                    mTvTaskConfirm.setText("已完成");
                    break;
                case 3:
                    mTvTaskConfirm.setText("发起申诉");
                    break;
                case 4:
                    mTvTaskConfirm.setText("申诉中");
                    break;
                case 5:
                    mTvTaskConfirm.setText("已失败");
                    break;
                case 6:
                    mTvTaskConfirm.setText("已放弃");
                    break;
            }
        }

        // When screenshots were already submitted, they are shown in place of the upload slots;
        // otherwise the slots are laid out from mSize.
        if (StringUtil.isNotEmpty(resp.getScreenshotUrl())) {

            // For example "s1,s2" shows s1 and s2 in the two upload image views and hides both
            // pickers; a value without a comma fills slot 1 and hides slot 2.
            if (resp.getScreenshotUrl().contains(",")) {
                mFlUpLoad1.setVisibility(View.GONE);
                mFlUpLoad2.setVisibility(View.GONE);
                mIvUpload1.setVisibility(View.VISIBLE);
                mIvUpload2.setVisibility(View.VISIBLE);
                String[] str_link = resp.getScreenshotUrl().split(",");
                GlideImageLoaderUtil.displayDefalutImage(this, str_link[0], mIvUpload1);
                GlideImageLoaderUtil.displayDefalutImage(this, str_link[1], mIvUpload2);
            } else {
                mFlUpLoad1.setVisibility(View.GONE);
                mIvUpload1.setVisibility(View.VISIBLE);
                mFl2.setVisibility(View.GONE);
                GlideImageLoaderUtil.displayDefalutImage(this, resp.getScreenshotUrl(), mIvUpload1);
            }
        } else {
            // An mSize outside 0 to 2 matches no branch and leaves the picture row as the layout
            // defines it.
            if (mSize == 0) {
                mLl_pic.setVisibility(View.GONE);
            } else if (mSize == 1) {
                mLl_pic.setVisibility(View.VISIBLE);
                mFl1.setVisibility(View.VISIBLE);
                mFl2.setVisibility(View.GONE);
            } else if (mSize == 2) {
                mLl_pic.setVisibility(View.VISIBLE);
                mFl1.setVisibility(View.VISIBLE);
                mFl2.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void getTokenSuccess(String token, String filePath) {
        // AutoZone lets the Qiniu SDK choose the upload region from the token instead of a fixed
        // zone.
        Configuration config = new Configuration.Builder().zone(AutoZone.autoZone).build();
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        UploadManager uploadManager = new UploadManager(config);
        Date date = new Date();
        // The object key is the date in yyyy-MM-dd form, a hyphen, then the millisecond timestamp
        // of the same Date, and the public URL is ServiceUrl.IMG_URL followed by that key.
        String qiniuKey = DateUtil.formatDate(date, "yyyy-MM-dd") + "-" + date.getTime();
        // The slot URL is recorded before the upload finishes and emptied in the failure branch
        // below; position decides which slot, so it must still hold the tapped slot here.
        if (position == 1) {
            mUrl1 = ServiceUrl.IMG_URL + qiniuKey;
        } else if (position == 2) {
            mUrl2 = ServiceUrl.IMG_URL + qiniuKey;
        }
        LogUtil.e("qiniu_file_url", filePath);
        LogUtil.e("qiniu_file_name", qiniuKey);
        //根据qiniuKey上传到七牛
        uploadManager.put(filePath, qiniuKey, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置
                if (info.isOK()) {
                    // Counts this upload toward mSize and may switch the screen to the submit
                    // state.
                    imgSuccess();
                    ToastUtil.shortShow("图片上传成功");
                    LogUtil.e("qiniu", "Upload Success");
                } else {
                    LogUtil.e("qiniu", "Upload Fail");
                    // Emptying the URL keeps a failed slot from passing the submit check and from
                    // being counted again on delete.
                    if (position == 1) {
                        mUrl1 = "";
                    } else if (position == 2) {
                        mUrl2 = "";
                    }
                    ToastUtil.shortShow("图片上传失败");
                }
                LogUtil.e("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                // Closes the dialog opened in startUpload, whatever the upload outcome.
                hideWaitDialog();
            }
        }, null);
    }

    /**
     * Raises the upload count and, once it equals mSize, hides the share panel and shows the
     * confirm view with the my_task_confirm text that onClick treats as "submit". For example,
     * with mSize 2 the first success leaves imgSize at 1 and nothing changes, and the second makes
     * it 2 and shows the button.
     */
    private void imgSuccess() {
        imgSize++;
        if (imgSize == mSize) {
            // mUrl is rebuilt from mUrl1 and mUrl2 when the user submits, so it is only reset
            // here.
            mUrl = "";
            mRlShare.setVisibility(View.GONE);
            mTvTaskConfirm.setVisibility(View.VISIBLE);
            mTvTaskConfirm.setText(getString(R.string.my_task_confirm));

        }
    }

    @Override
    public void postSuccess() {
        // Re-enables the confirm view that the submit click disabled, which stops a second post
        // while one is in flight.
        mTvTaskConfirm.setEnabled(true);
        ToastUtil.shortShow("任务提交成功");
        finish();
    }

    @Override
    public void postFail() {
        // Only re-enables the button; the screen stays open so the user can submit again.
        mTvTaskConfirm.setEnabled(true);
    }

    /**
     * Gives the record id mId, from the COMM_DATA extra, to whoever reads it through the view
     * interface.
     */
    @Override
    public int getId() {
        return mId;
    }

    @Override
    public void giveUpSuccess() {
        // Tells the task list to refresh before this screen closes.
        EventBus.getDefault().post(new RefreshMyTaskEvent());
        ToastUtil.shortShow("已放弃任务");
        finish();
    }

    @Override
    public void shensuSuccess() {
        // Same refresh-then-close sequence as giving up, after an appeal is accepted.
        EventBus.getDefault().post(new RefreshMyTaskEvent());
        ToastUtil.shortShow("申诉成功");
        finish();
    }

    @Override
    public boolean isSetCancel() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every click is ignored while Tools.isDoubleClick returns true, including delete, submit
        // and share.
        if (!Tools.isDoubleClick()) {
            if (id == R.id.rl_upload1) {

                // position must be set before picking, because handlePickedImage and the upload
                // callback read it later to know which slot to fill.
                position = 1;
                pickImage(IMAGE_PICKER1);
            } else if (id == R.id.rl_upload2) {
                position = 2;
                pickImage(IMAGE_PICKER2);
            } else if (id == R.id.iv_delete1) {
                // Clearing the slot URL makes submit refuse until the slot is uploaded again. A
                // failed upload already cleared it and was never counted.
                if (StringUtil.isNotEmpty(mUrl1)) {
                    // Only a slot whose URL is still set was counted by imgSuccess, so only that
                    // case lowers the count.
                    imgSize--;
                }
                mUrl1 = "";
                mIvUpload1.setBackground(null);
                mIvUpload1.setVisibility(View.GONE);
                mIv_delete1.setVisibility(View.GONE);
                mFlUpLoad1.setVisibility(View.VISIBLE);
            } else if (id == R.id.iv_delete2) {
                if (StringUtil.isNotEmpty(mUrl2)) {
                    imgSize--;
                }
                mUrl2 = "";
                mIvUpload2.setBackground(null);
                mIvUpload2.setVisibility(View.GONE);
                mIv_delete2.setVisibility(View.GONE);
                mFlUpLoad2.setVisibility(View.VISIBLE);
            } else if (id == R.id.tv_task_copy) {
                getCode();
            } else if (id == R.id.tv_task_share) {
                share();
            } else if (id == R.id.tv_save) {
                // Saving needs the bitmap from the QR load; with a link-only task or a failed load
                // the user gets a message instead.
                if (mBitmap != null) {
                    Tools.saveImageToGallery(getApplicationContext(), mBitmap);
                } else {
                    ToastUtil.shortShow("图片加载失败，请稍后保存");
                }
            } else if (id == R.id.iv_task_img1) {
                if (StringUtil.isNotEmpty(mIvUrl1)) {
                    Intent intent = new Intent(this, ImageDetailsActivity.class);
                    intent.putExtra("image_path", mIvUrl1);
                    startActivity(intent);
                }
            } else if (id == R.id.iv_task_img2) {
                if (StringUtil.isNotEmpty(mIvUrl2)) {
                    Intent intent = new Intent(this, ImageDetailsActivity.class);
                    intent.putExtra("image_path", mIvUrl2);
                    startActivity(intent);
                }
            } else if (id == R.id.tv_task_confirm) {
                // The action is picked from the label text, not from a separate state field.
                String text = mTvTaskConfirm.getText().toString();
                if (getString(R.string.my_task_confirm).equals(text)) {
                    // With two screenshots required both slots must be filled; for any other count
                    // only slot 1 is checked. For example mUrl1 "A" and mUrl2 "B" are posted as
                    // "A,B".
                    if (mSize == 2) {
                        if (StringUtil.isNotEmpty(mUrl1) && StringUtil.isNotEmpty(mUrl2)) {
                            mUrl = mUrl1 + "," + mUrl2;
                            // Disabled until postSuccess or postFail enables it again, so a second
                            // tap cannot post twice.
                            mTvTaskConfirm.setEnabled(false);
                            mPresenter.postTask(mId, mUrl);
                        } else {
                            ToastUtil.shortShow("请上传" + mSize + "张截图");
                        }
                    } else {
                        if (StringUtil.isNotEmpty(mUrl1)) {
                            mUrl = mUrl1;
                            mTvTaskConfirm.setEnabled(false);
                            mPresenter.postTask(mId, mUrl);
                        } else {
                            ToastUtil.shortShow("请上传" + mSize + "张截图");
                        }
                    }
                } else if ("发起申诉".equals(text)) {
                    // The appeal uses the record id from getMyDetailSuccess, so nothing happens
                    // before that response has arrived.
                    if (mMyResp != null) {
                        DialogUtil.getMessageDialog(MyTaskDetailActivity.this, "提示",
                                "您确定任务截图准确无误并发起申诉，若多次判定恶意申诉会导致账号被封，是否发起申诉？", 0, new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickSure() {
                                        mPresenter.shenSuTask(mMyResp.getId());
                                    }

                                    @Override
                                    public void onClickCancel() {

                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Opens the image picker only after PermissionUtil.launchCamera reports the permission
     * granted; code is the request code that onActivityResult receives back.
     */
    private void pickImage(final int code) {

        PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                Intent intent = new Intent(MyTaskDetailActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, code);

            }

            @Override
            public void onRequestPermissionDenied() {
                ToastUtil.shortShow(getString(R.string.permission_camera_denied));
            }

            @Override
            public void onRequestPermissionNeverDenied(String permissionStr) {
                // When a permission was refused for good, the dialog names storage or camera
                // according to the permission string, and its sure button opens the system
                // settings.
                DialogUtil.getCenterMessageDialog(MyTaskDetailActivity.this, getString(R.string.tip_title),
                        permissionStr.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ? getString(R.string.set_storare_permission) : getString(R.string.set_permission_camera), 0,
                        new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                SystemManageUtil.getToSettingActivity(MyTaskDetailActivity.this.getContext());
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
            }
        }, mRxPermissions);
    }

    /**
     * Request codes 1024 and 1025 for the two slots; both lead to the same handler, since the slot
     * is chosen by position.
     */
    static final int IMAGE_PICKER1 = 1 << 10;
    static final int IMAGE_PICKER2 = 1 << 10 | 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying picked items is handled, and only the first picked image is used.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (requestCode == IMAGE_PICKER1) {
                    handlePickedImage(images.get(0).path);
                } else if (requestCode == IMAGE_PICKER2) {
                    handlePickedImage(images.get(0).path);
                }

            }

        }
    }

    /**
     * The preview is loaded into the slot as a background, while the upload starts at the same
     * time.
     */
    private void handlePickedImage(String path) {
        Glide.with(this).load(path).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // position is read when the preview finishes loading, not when it was requested.
                if (position == 1) {
                    mIvUpload1.setVisibility(View.VISIBLE);
                    mIv_delete1.setVisibility(View.VISIBLE);
                    mFlUpLoad1.setVisibility(View.GONE);
                    mIvUpload1.setBackground(resource);
                } else if (position == 2) {
                    mIvUpload2.setVisibility(View.VISIBLE);
                    mIv_delete2.setVisibility(View.VISIBLE);
                    mFlUpLoad2.setVisibility(View.GONE);
                    mIvUpload2.setBackground(resource);
                }
            }
        });

        // Runs right after the preview request, so the upload does not wait for the preview to
        // appear.
        startUpload(path);

    }


    /**
     * Shows the wait dialog and asks for an upload token; the upload itself continues in
     * getTokenSuccess with the same path.
     */
    private void startUpload(String imgPath) {
        showWaitDialog("");
        mPresenter.getUploadToken(imgPath);
    }

    @Override
    public String getToolBarTitle() {
        return "任务详情";
    }

    /**
     * Copies the task link to the clipboard, falling back to the QR code URL when there is no
     * link; before the detail arrives it only shows a message.
     */
    private void getCode() {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (mDetailResp != null) {
            String link;
            if (StringUtil.isNotEmpty(mDetailResp.getLink())) {
                link = mDetailResp.getLink();
            } else {
                link = mDetailResp.getQrcodeUrl();
            }
            // 将文本内容放到系统剪贴板里。
            cm.setText(link);
            ToastUtil.shortShow("复制成功");
        } else {
            ToastUtil.shortShow("暂无相关链接");
        }
    }

    /**
     * Sends the task as a webpage card to WeChat through api, with the title and description from
     * the task and the app logo as the thumbnail.
     */
    private void share() {
        WXWebpageObject webpage = new WXWebpageObject();
        // Uses the same link-else-QR-code choice as getCode, and reads mDetailResp, which
        // getDetailSuccess sets.
        webpage.webpageUrl = StringUtil.isNotEmpty(mDetailResp.getLink()) ? mDetailResp.getLink() : mDetailResp.getQrcodeUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mDetailResp.getTitle();
        msg.description = mDetailResp.getDesc();
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.img_logo);
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Fixed transaction tag, so responses to this request all carry the same value.
        req.transaction = "wang";
        req.message = msg;
        api.sendReq(req);
    }

    /**
     * Reads the transaction field of a WeChat message request from the saved intent extras,
     * returning an empty string when building the request throws.
     */
    private String getTransaction() {
        String result = "";
        try {
            GetMessageFromWX.Req req = new GetMessageFromWX.Req(bundle);
            result = req.transaction;
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posting only when finishing refreshes the task list each time this screen closes, but
        // not when it is merely covered by the image picker or another activity.
        if (isFinishing()) {
            EventBus.getDefault().post(new RefreshMyTaskEvent());
        }
    }
}

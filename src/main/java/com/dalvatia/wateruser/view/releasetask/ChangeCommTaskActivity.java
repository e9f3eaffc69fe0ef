/*
 * Edits an existing released task, or shows it read-only, from a CommTaskReleaseResp passed in the
 * launching intent. initView binds the widgets and chooses editable or detail mode. initData then
 * fills the form and asks the presenter for an upload token, the task categories and the province
 * and city lists; their callbacks set labels, or open pickers once the user has tapped. Picked
 * images go to Qiniu through uploadImg, whose URL is stored in the QR code or sample slot.
 * update() validates the form and asks for confirmation before sending, and updateSuccess posts a
 * refresh event and closes the screen.
 */
package com.dalvatia.wateruser.view.releasetask;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calralia.quicklibrary.comm.base.BaseActivity;
import com.calralia.quicklibrary.comm.util.DateUtil;
import com.calralia.quicklibrary.comm.util.DialogUtil;
import com.calralia.quicklibrary.comm.util.GlideImageLoaderUtil;
import com.calralia.quicklibrary.comm.util.JsonUtil;
import com.calralia.quicklibrary.comm.util.StringUtil;
import com.calralia.quicklibrary.comm.util.ToastUtil;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.CityResp;
import com.dalvatia.wateruser.bean.CommTaskReleaseResp;
import com.dalvatia.wateruser.bean.ProvinceResp;
import com.dalvatia.wateruser.bean.TaskScreenResp;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.event.RefreshReleaseTaskEvent;
import com.dalvatia.wateruser.net.ServiceUrl;
import com.dalvatia.wateruser.util.Tools;
import com.melmerio.core.support.OptionsPickerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 修改任务
 */

public class ChangeCommTaskActivity extends BaseActivity<String, ChangeCommTaskPresenter> implements ChangeCommTaskContract.IChangeCommTaskView, View.OnClickListener {


    private RelativeLayout rlTypeChoose;
    private TextView tvStar1;
    private TextView tvLeixing;
    private LinearLayout llTask1;
    private TextView tvTask1;
    private LinearLayout llTask2;
    private TextView tvTask2;
    private TextView tvStar2;
    private TextView tvTitle;
    private EditText edtTitle;
    private TextView tvStar3;
    private TextView tvNum;
    private EditText edtNum;
    private ImageView ivHelp1;
    private TextView tvStar4;
    private TextView tvPrice;
    private EditText edtPrice;
    private ImageView ivHelp2;
    private TextView tvStar5;
    private TextView tvJiajia;
    private EditText edtJiajia;
    private ImageView ivHelp3;
    private TextView tvStar6;
    private TextView tvSpeed;
    private EditText edtSpeed;
    private ImageView ivHelp4;
    private RelativeLayout rlJietu;
    private TextView tvStar7;
    private TextView tvJietu;
    private TextView tvJietuSize;
    private ImageView ivHelp5;
    private TextView tvJietuNum;
    private ImageView ivJietuImg;
    private TextView tvStar8;
    private TextView tvLocation;
    private ImageView ivHelp6;
    private LinearLayout llLocation1;
    private TextView tvLocation1;
    private LinearLayout llLocation2;
    private TextView tvLocation2;
    private ImageView ivHelp7;
    private TextView tvLink;
    private TextView tvQrcode;
    private EditText edtLink;
    private FrameLayout flQrcode;
    private ImageView ivAddImg;
    private ImageView ivQrcode;
    private ImageView ivHelp8;
    private EditText edtTaskDesc;
    private LinearLayout llPic;
    private ImageView ivHelp9;
    private ImageView mIvHelp10;
    private FrameLayout fl1;
    private RelativeLayout rlUpload1;
    private ImageView ivUpload1;
    private ImageView ivDelete1;
    private FrameLayout fl2;
    private RelativeLayout rlUpload2;
    private ImageView ivUpload2;
    private ImageView ivDelete2;
    private EditText mEdtTime;
    private View mLlTaskDesc;

    @Override
    public int getLayoutId() {
        return R.layout.change_comm_task_activity;
    }

    /**
     * Request codes passed to the image picker so onActivityResult knows the target slot: 1024 is
     * the QR code, 1025 the first sample image and 1026 the second.
     */
    static final int IMAGE_PICKER1 = 1024;
    static final int IMAGE_PICKER2 = 1025;
    static final int IMAGE_PICKER3 = 1026;

    private String mSpeed;
    /**
     * Remote URLs of the two sample images. An empty or null value means the slot is empty, and
     * update() joins whichever are set with a comma.
     */
    private String mImg1;
    private String mImg2;
    //上传获取七牛的token
    private String mUploadToken;
    private String mQrcodeUrl;//二维码的url
    private String mLink;//链接
    private String mDesc;//描述
    private boolean isQrcode;//是否是二维码，否是链接
    private int mTaskTypeId;//用于显示的 任务分类的id(只能用来显示)

    private String mScreenUrl;//截屏的url
    /**
     * Task being edited. It supplies every initial value, the fallback province and city ids, and
     * the id sent with the update.
     */
    private CommTaskReleaseResp mCommTaskReleaseResp;
    /**
     * True when opened as a detail view. No click listeners are wired in that mode, so the save
     * path cannot be reached.
     */
    private boolean mFromItem;
    private List<ProvinceResp> mProvinceRespList;
    private OptionsPickerView<String> mProvinceOption;
    private OptionsPickerView<String> mCityOption;
    /**
     * Set on the first tap of the province or city row and never reset. They switch the list
     * callbacks from labelling the stored location to opening a picker.
     */
    private boolean isClickProvince;
    private boolean isClickCity;
    /**
     * Location picked in this session; null means the stored one is kept.
     */
    private CityResp mCityResp;
    private ProvinceResp mProvinceResp;

    /**
     * Filled by update() just before the confirmation dialog, whose callback reads them.
     */
    int proId, cityId;
    /**
     * Remote URL built by the latest uploadImg call; it is cleared if that upload fails.
     */
    private String mKeyUrl;
    private String mTime;


    @Override
    public void initView(View view) {
        // initData reads this object without a null check, so the intent must carry COMM_CONTENT.
        mCommTaskReleaseResp = getIntent().getParcelableExtra(WaterConstants.COMM_CONTENT);
        mFromItem = getIntent().getBooleanExtra(WaterConstants.COMM_DATA, false);
        // Defaults to 0 when the extra is absent, so getScreenSuccess then labels nothing unless a
        // category has id 0.
        mTaskTypeId = getIntent().getIntExtra(WaterConstants.COMM_DATA_2, 0);
        LogUtil.e("=======json", JsonUtil.toJson(mCommTaskReleaseResp));
        rlTypeChoose = findViewById(R.id.rl_type_choose);
        tvStar1 = findViewById(R.id.tv_star1);
        tvLeixing = findViewById(R.id.tv_leixing);
        llTask1 = findViewById(R.id.ll_task_1);
        tvTask1 = findViewById(R.id.tv_task_1);
        llTask2 = findViewById(R.id.ll_task_2);
        tvTask2 = findViewById(R.id.tv_task_2);
        tvStar2 = findViewById(R.id.tv_star2);
        tvTitle = findViewById(R.id.tv_title);
        edtTitle = findViewById(R.id.edt_title);
        tvStar3 = findViewById(R.id.tv_star3);
        tvNum = findViewById(R.id.tv_num);
        edtNum = findViewById(R.id.edt_num);
        ivHelp1 = findViewById(R.id.iv_help1);
        tvStar4 = findViewById(R.id.tv_star4);
        tvPrice = findViewById(R.id.tv_price);
        edtPrice = findViewById(R.id.edt_price);
        ivHelp2 = findViewById(R.id.iv_help2);

        tvStar5 = findViewById(R.id.tv_star5);
        tvJiajia = findViewById(R.id.tv_jiajia);
        edtJiajia = findViewById(R.id.edt_jiajia);
        ivHelp3 = findViewById(R.id.iv_help3);
        tvStar6 = findViewById(R.id.tv_star6);
        tvSpeed = findViewById(R.id.tv_speed);
        edtSpeed = findViewById(R.id.edt_speed);
        ivHelp4 = findViewById(R.id.iv_help4);
        rlJietu = findViewById(R.id.rl_jietu);
        tvStar7 = findViewById(R.id.tv_star7);
        tvJietu = findViewById(R.id.tv_jietu);
        tvJietuSize = findViewById(R.id.tv_jietu_size);
        ivHelp5 = findViewById(R.id.iv_help5);
        tvJietuNum = findViewById(R.id.tv_jietu_num);
        ivJietuImg = findViewById(R.id.iv_jietu_img);
        tvStar8 = findViewById(R.id.tv_star8);
        tvLocation = findViewById(R.id.tv_location);
        ivHelp6 = findViewById(R.id.iv_help6);
        llLocation1 = findViewById(R.id.ll_location1);
        tvLocation1 = findViewById(R.id.tv_location1);
        llLocation2 = findViewById(R.id.ll_location2);
        tvLocation2 = findViewById(R.id.tv_location2);
        ivHelp7 = findViewById(R.id.iv_help7);
        tvLink = findViewById(R.id.tv_link);
        tvQrcode = findViewById(R.id.tv_qrcode);
        edtLink = findViewById(R.id.edt_link);
        flQrcode = findViewById(R.id.fl_qrcode);
        ivAddImg = findViewById(R.id.iv_add_img);
        ivQrcode = findViewById(R.id.iv_qrcode);
        ivHelp8 = findViewById(R.id.iv_help8);
        edtTaskDesc = findViewById(R.id.edt_task_desc);
        llPic = findViewById(R.id.ll_pic);
        ivHelp9 = findViewById(R.id.iv_help9);
        mIvHelp10 = findViewById(R.id.iv_help10);
        fl1 = findViewById(R.id.fl_1);
        rlUpload1 = findViewById(R.id.rl_upload1);
        ivUpload1 = findViewById(R.id.iv_upload1);
        ivDelete1 = findViewById(R.id.iv_delete1);
        fl2 = findViewById(R.id.fl_2);
        rlUpload2 = findViewById(R.id.rl_upload2);
        ivUpload2 = findViewById(R.id.iv_upload2);
        ivDelete2 = findViewById(R.id.iv_delete2);
        mEdtTime = findViewById(R.id.edt_time);

        mLlTaskDesc = findViewById(R.id.ll_task_desc);


        // Only editable mode wires listeners and the save button. In detail mode taps do nothing,
        // four text fields stop taking focus and the help icons are hidden.
        if (!mFromItem) {
            mTitleHeaderBar.getRightViewContainer().setVisibility(View.VISIBLE);
            mTitleHeaderBar.getRightButton().setText("保存");
            mTitleHeaderBar.getRightButton().setOnClickListener(this);
            tvLink.setOnClickListener(this);
            tvQrcode.setOnClickListener(this);
            flQrcode.setOnClickListener(this);
            ivDelete1.setOnClickListener(this);
            ivDelete2.setOnClickListener(this);
            fl1.setOnClickListener(this);
            fl2.setOnClickListener(this);
            llLocation1.setOnClickListener(this);
            llLocation2.setOnClickListener(this);

        } else {
            mTitleHeaderBar.setTitle("任务详情");
            edtSpeed.setFocusable(false);
            edtTaskDesc.setFocusable(false);
            edtLink.setFocusable(false);
            mEdtTime.setFocusable(false);
            ivHelp4.setVisibility(View.INVISIBLE);
            ivHelp6.setVisibility(View.INVISIBLE);
            ivHelp7.setVisibility(View.INVISIBLE);
            ivHelp8.setVisibility(View.INVISIBLE);
            ivHelp9.setVisibility(View.INVISIBLE);
            mIvHelp10.setVisibility(View.INVISIBLE);

        }
        // Must run after every widget is bound because it writes into them.
        initData();
    }

    private void initData() {
        edtTitle.setText(mCommTaskReleaseResp.getTitle());
        edtNum.setText(mCommTaskReleaseResp.getNumber() + "");
        edtPrice.setText(mCommTaskReleaseResp.getBaseMoney() + "");
        edtJiajia.setText(mCommTaskReleaseResp.getAddMoney() + "");
        edtSpeed.setText(mCommTaskReleaseResp.getSpeed() + "");
        tvJietuSize.setText(mCommTaskReleaseResp.getScreenshot() + "");
        // The stored limit is shown as at least 5 to match the 5 to 25 check in update(). A stored
        // 3 shows "5", and a stored 12 shows "12".
        if (mCommTaskReleaseResp.getMinuteLimit() < 5) {
            mEdtTime.setText("5");
        } else {
            mEdtTime.setText(mCommTaskReleaseResp.getMinuteLimit() + "");
        }
        // A non-empty link selects link mode, otherwise QR mode. In QR mode mQrcodeUrl is seeded
        // with the stored URL, so an unchanged QR code passes validation in update().
        if (StringUtil.isNotEmpty(mCommTaskReleaseResp.getLink())) {
            tvLink.setSelected(true);
            tvQrcode.setSelected(false);
            edtLink.setVisibility(View.VISIBLE);
            flQrcode.setVisibility(View.GONE);
            edtLink.setText(mCommTaskReleaseResp.getLink());

        } else {
            tvLink.setSelected(false);
            tvQrcode.setSelected(true);
            edtLink.setVisibility(View.GONE);
            flQrcode.setVisibility(View.VISIBLE);
            mQrcodeUrl = mCommTaskReleaseResp.getQrcodeUrl();
            ivQrcode.setVisibility(View.VISIBLE);
            ivAddImg.setVisibility(View.GONE);
            // In QR mode the stored image replaces the add icon.
            GlideImageLoaderUtil.displayDefalutImage(this, mCommTaskReleaseResp.getQrcodeUrl(), ivQrcode);
        }
        edtTaskDesc.setText(mCommTaskReleaseResp.getDescri());
        if (StringUtil.isNotEmpty(mCommTaskReleaseResp.getExampleUrl())) {
            String exUrl = mCommTaskReleaseResp.getExampleUrl();
            // Sample images are stored as one comma-joined string, and only the first two parts
            // are used: "a,b,c" gives mImg1 a and mImg2 b.
            if (exUrl.contains(",")) {
                String[] urlAry = exUrl.split(",");
                mImg1 = urlAry[0];
                mImg2 = urlAry[1];
                ivUpload1.setVisibility(View.VISIBLE);
                ivUpload2.setVisibility(View.VISIBLE);
                GlideImageLoaderUtil.displayDefalutImage(this, urlAry[0], ivUpload1);
                GlideImageLoaderUtil.displayDefalutImage(this, urlAry[1], ivUpload2);
                // Delete buttons appear only in editable mode. The upload placeholder is hidden
                // while its slot holds an image.
                if (!mFromItem) {
                    ivDelete1.setVisibility(View.VISIBLE);
                    rlUpload1.setVisibility(View.GONE);
                    ivDelete2.setVisibility(View.VISIBLE);
                    rlUpload2.setVisibility(View.GONE);
                }
            } else {
                mImg1 = exUrl;
                ivUpload1.setVisibility(View.VISIBLE);
                GlideImageLoaderUtil.displayDefalutImage(this, exUrl, ivUpload1);
                if (!mFromItem) {
                    ivDelete1.setVisibility(View.VISIBLE);
                    rlUpload1.setVisibility(View.GONE);

                }
            }
        }
        // The token is kept for later uploads. The province and city replies arrive while both
        // click flags are false, so they only set the labels for the stored location.
        mPresenter.getToken();
        mPresenter.getScreen();
        mPresenter.getProvinceList();
        // Uses the stored province id so the city label can match the saved city.
        mPresenter.getCityList(mCommTaskReleaseResp.getProvinceId());
    }

    @Override
    public void initPresenter() {
        mPresenter = new ChangeCommTaskPresenter(this);
    }

    @Override
    public void loadSuccess(String s) {

    }

    @Override
    public void loadFail(String msg) {

    }

    @Override
    public String getToolBarTitle() {
        return "修改任务";
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Every branch is skipped when Tools.isDoubleClick() returns true, so one guard covers all
        // the views handled here.
        if (!Tools.isDoubleClick()) {
            // The ToolsBar_right id is treated as save here. It goes through update(), which
            // validates the form before anything is sent.
            if (i == R.id.ToolsBar_right) {
                update();

            } else if (i == R.id.fl_qrcode) {
                Intent intent = new Intent(ChangeCommTaskActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER1);

            } else if (i == R.id.fl_1) {
                Intent intent = new Intent(ChangeCommTaskActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER2);

            } else if (i == R.id.fl_2) {
                Intent intent = new Intent(ChangeCommTaskActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER3);

            } else if (i == R.id.ll_location1) {
                isClickProvince = true;
                // The list is cached only by a reply that arrives after a tap, so the first tap
                // always fetches. getProvinceSuccess then builds and shows the picker and hides
                // this wait dialog.
                if (mProvinceRespList == null) {
                    showWaitDialog("");
                    mPresenter.getProvinceList();

                } else {
                    mProvinceOption.show();
                }

            } else if (i == R.id.ll_location2) {
                // Cities are fetched on every tap, for the province picked this session or else
                // the stored one, so the picker follows the current province.
                isClickCity = true;
                showWaitDialog("");
                mPresenter.getCityList(mProvinceResp == null ? mCommTaskReleaseResp.getProvinceId() : mProvinceResp.getId());

            } else if (i == R.id.tv_link) {
                tvLink.setSelected(true);
                tvQrcode.setSelected(false);
                flQrcode.setVisibility(View.GONE);
                edtLink.setVisibility(View.VISIBLE);

            } else if (i == R.id.tv_qrcode) {
                tvLink.setSelected(false);
                tvQrcode.setSelected(true);
                flQrcode.setVisibility(View.VISIBLE);
                edtLink.setVisibility(View.GONE);

            } else if (i == R.id.iv_delete1) {
                // Emptying the slot drops this image from mScreenUrl in update(). If the other
                // slot is empty too, saving is refused.
                mImg1 = "";
                ivUpload1.setBackground(null);
                ivUpload1.setVisibility(View.GONE);
                ivDelete1.setVisibility(View.GONE);
                rlUpload1.setVisibility(View.VISIBLE);

            } else if (i == R.id.iv_delete2) {
                mImg2 = "";
                ivUpload2.setBackground(null);
                ivUpload2.setVisibility(View.GONE);
                ivDelete2.setVisibility(View.GONE);
                rlUpload2.setVisibility(View.VISIBLE);
            }
        }
    }

    private void update() {
        // Checks run in a fixed order: link or QR code, then description, then samples, then time
        // limit. The first failure shows a toast and returns, so nothing is sent.
        mDesc = edtTaskDesc.getText().toString();
        mLink = edtLink.getText().toString();
        // The mode comes from the selected state of the link tab, not from which field has
        // content. In QR mode a typed link is ignored.
        if (tvLink.isSelected()) {
            isQrcode = false;
            if (StringUtil.isEmpty(mLink)) {
                ToastUtil.shortShow("请输入链接");
                return;
            }

        } else {
            isQrcode = true;
            if (StringUtil.isEmpty(mQrcodeUrl)) {
                ToastUtil.shortShow("请上传二维码");
                return;
            }
        }
        if(StringUtil.isEmpty(mDesc)){
            ToastUtil.shortShow("请输入详情的描述内容");
            return;
        }


        // At least one sample image is required, and either slot alone is enough.
        if (StringUtil.isEmpty(mImg1) && StringUtil.isEmpty(mImg2)) {
            ToastUtil.shortShow("请至少上传一张样图");
            return;
        }
        mTime = mEdtTime.getText().toString();
        if (StringUtil.isEmpty(mTime)) {
            ToastUtil.shortShow("请输入限时，不少于5分钟");
            return;
        }
        // Both bounds are inclusive: 5 and 25 pass, while 4 and 26 are rejected.
        int tim = Integer.valueOf(mTime);
        if (!(tim >= 5 && tim <= 25)) {
            ToastUtil.shortShow("限时范围5-25分钟，请重新输入");
            return;
        }

        mScreenUrl = "";
        // Joins the same way initData splits. Both set gives "a,b". Only the second set gives "b",
        // which a later load shows in the first slot.
        if (StringUtil.isNotEmpty(mImg1) && StringUtil.isNotEmpty(mImg2)) {
            mScreenUrl = mImg1 + "," + mImg2;
        } else if (StringUtil.isNotEmpty(mImg1)) {
            mScreenUrl = mImg1;
        } else if (StringUtil.isNotEmpty(mImg2)) {
            mScreenUrl = mImg2;
        }

        // If nothing was picked, the task's stored ids are sent, so an unchanged location is saved
        // as it was. A province picked without a city sends city 0 (the whole province).
        if (mProvinceResp == null) {
            proId = mCommTaskReleaseResp.getProvinceId();
        } else {
            proId = mProvinceResp.getId();
        }
        if (mCityResp == null) {
            cityId = mProvinceResp == null ? mCommTaskReleaseResp.getCityId() : 0;
        } else {
            cityId = mCityResp.getId();
        }

        // Speed is read as typed and is not checked here.
        mSpeed = edtSpeed.getText().toString();

        // Nothing is sent until the user confirms, and cancel leaves the form as it is.
        DialogUtil.getMessageDialog(ChangeCommTaskActivity.this, "提示", "确认保存任务吗？", 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                // Link and QR code are exclusive, so the one not in use is sent as an empty
                // string.
                mPresenter.updateTask(mCommTaskReleaseResp.getId(), mDesc, mScreenUrl, mSpeed, proId, cityId, isQrcode ? "" : mLink, isQrcode ? mQrcodeUrl : "", mTime);
            }

            @Override
            public void onClickCancel() {

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result carrying items is handled; any other result code changes nothing.
        // Only the first picked image is used.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (requestCode == IMAGE_PICKER1) {
                    // The preview shows the local file at once, while the slot receives the remote
                    // URL that uploadImg returns.
                    ivQrcode.setVisibility(View.VISIBLE);
                    ivAddImg.setVisibility(View.GONE);
                    GlideImageLoaderUtil.displayDefalutImage(ChangeCommTaskActivity.this, images.get(0).path, ivQrcode);
                    mQrcodeUrl = uploadImg(images.get(0).path);

                } else if (requestCode == IMAGE_PICKER2) {
                    ivUpload1.setVisibility(View.VISIBLE);
                    GlideImageLoaderUtil.displayDefalutImage(ChangeCommTaskActivity.this, images.get(0).path, ivUpload1);
                    mImg1 = uploadImg(images.get(0).path);
                    ivDelete1.setVisibility(View.VISIBLE);
                    rlUpload1.setVisibility(View.GONE);

                } else if (requestCode == IMAGE_PICKER3) {
                    ivUpload2.setVisibility(View.VISIBLE);
                    GlideImageLoaderUtil.displayDefalutImage(ChangeCommTaskActivity.this, images.get(0).path, ivUpload2);
                    mImg2 = uploadImg(images.get(0).path);
                    ivDelete2.setVisibility(View.VISIBLE);
                    rlUpload2.setVisibility(View.GONE);

                }
            }
        }
    }

    /**
     * A new UploadManager with automatic zone selection is built for each upload. The wait dialog
     * shown here stays up until the completion callback hides it.
     */
    private String uploadImg(final String path) {
        UploadManager uploadManager;
        Configuration config = new Configuration.Builder()
                .zone(AutoZone.autoZone)
                .build();
        uploadManager = new UploadManager(config);
        Date date = new Date();
        // The key is the formatted day, a dash and the epoch milliseconds. The callback later
        // rebuilds the same URL from its key to find which slot holds it.
        String key = DateUtil.formatDate(date, "yyyy-MM-dd") + "-" + date.getTime();
        mKeyUrl = ServiceUrl.IMG_URL + key;
        LogUtil.e("qiniu_file_url", path);
        LogUtil.e("qiniu_file_name", key);
        showWaitDialog("");
        uploadManager.put(path, key, mUploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            ToastUtil.shortShow("图片上传成功");
                            LogUtil.e("qiniu", "Upload Success");

                        } else {
                            LogUtil.e("qiniu", "Upload Fail");
                            mKeyUrl = "";
                            String url = ServiceUrl.IMG_URL + key;
                            // On failure, the URL rebuilt from the key is compared with each slot
                            // and the first equal one is emptied. update() then reports that the
                            // image is missing.
                            if (url.equals(mImg1)) {
                                mImg1 = "";
                            } else if (url.equals(mImg2)) {
                                mImg2 = "";
                            } else if (url.equals(mQrcodeUrl)) {
                                mQrcodeUrl = "";
                            }
                            ToastUtil.shortShow("图片上传失败");
                        }
                        LogUtil.e("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                        // Runs on both success and failure, closing the dialog opened before put.
                        hideWaitDialog();
                    }
                }, null);
        // This value is built before an upload over the network completes; a failure empties the
        // slot the caller stored it in. An upload refused at once (no token yet) completes before
        // put returns, so an empty mKeyUrl is returned.
        return mKeyUrl;
    }


    @Override
    public void getProvinceSuccess(final List<ProvinceResp> list) {
        // Before any tap, this reply only sets the province label from the stored id. If no id
        // matches, the label keeps its layout text.
        int size = list.size();
        if (!isClickProvince) {
            for (int i = 0; i < size; i++) {
                if (list.get(i).getId() == mCommTaskReleaseResp.getProvinceId()) {
                    tvLocation1.setText(list.get(i).getName());
                    break;
                }
            }
        } else if (mProvinceRespList == null) {
            // Built once: a tap before the initial answer brings a second one here.
            mProvinceRespList = list;
            for (int i = 0; i < size; i++) {
                provinceString.add(list.get(i).getName());
            }
            mProvinceOption = new OptionsPickerView<>(ChangeCommTaskActivity.this);
            mProvinceOption.setPicker(provinceString);
            mProvinceOption.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // The listener reads the captured list by the picked index, so it stays tied
                    // to the list that built this picker.
                    tvLocation1.setText(list.get(options1).getName());
                    mProvinceResp = list.get(options1);
                    // A city belongs to one province, so picking a province drops the city.
                    mCityResp = null;
                    tvLocation2.setText("选择城市");
                }
            });
            // Closes the wait dialog that the tap opened before the fetch.
            hideWaitDialog();
            mProvinceOption.setTitle("省份");
            mProvinceOption.show();
        }

    }

    /**
     * Names shown by the province picker, filled once together with mProvinceRespList.
     */
    List<String> provinceString = new ArrayList<>();

    @Override
    public void getCitySuccess(final List<CityResp> list) {
        int size = list.size();
        // Before any tap, only the stored city label is set. After the first tap isClickCity stays
        // true, so every later reply builds a picker.
        if (!isClickCity) {
            for (int i = 0; i < size; i++) {
                if (list.get(i).getId() == mCommTaskReleaseResp.getCityId()) {
                    tvLocation2.setText(list.get(i).getName());
                    break;
                }
            }

        } else {
            // A province with no cities gets a toast, and the wait dialog is closed here because
            // no picker will close it.
            if (size == 0) {
                ToastUtil.shortShow("没有市区可供选择");
                hideWaitDialog();
            } else {
                List<String> cityList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    cityList.add(list.get(i).getName());
                }
                // A new picker is built for each reply so its options match the current province.
                mCityOption = new OptionsPickerView<>(ChangeCommTaskActivity.this);
                mCityOption.setPicker(cityList);
                mCityOption.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvLocation2.setText(list.get(options1).getName());
                        mCityResp = list.get(options1);
                    }
                });
                hideWaitDialog();
                mCityOption.setTitle("市区");
                mCityOption.show();
            }
        }
    }

    @Override
    public void getTokenSuccess(String token) {
        // Read by uploadImg when putting a file. Until this arrives, mUploadToken is null.
        mUploadToken = token;
    }

    @Override
    public void getScreenSuccess(List<TaskScreenResp> list) {
        // Searches the two-level category tree for mTaskTypeId and shows the child's name and its
        // parent's name. The break leaves only the inner loop, so later parents are still scanned
        // and a later match would overwrite both labels.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            List<TaskScreenResp.ChildrenBean> childrenBeanList = list.get(i).getChildren();
            int cSize = childrenBeanList.size();
            for (int j = 0; j < cSize; j++) {
                if (childrenBeanList.get(j).getId() == mTaskTypeId) {
                    tvTask2.setText(childrenBeanList.get(j).getName());
                    tvTask1.setText(list.get(i).getParent().getName());
                    break;
                }
            }
        }

    }

    @Override
    public void updateSuccess() {
        // Posted before finish so any EventBus subscriber to RefreshReleaseTaskEvent learns the
        // task changed.
        EventBus.getDefault().post(new RefreshReleaseTaskEvent());
        ToastUtil.shortShow("任务修改成功");
        finish();
    }
}

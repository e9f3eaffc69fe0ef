/*
 * Runs a form for publishing a task and sends it through the presenter's addCommTask. The user
 * picks a first-level and a second-level type from popups, sets a count and a markup, fills in
 * other fields, chooses a province and city, and gives either a link or a QR image, plus a
 * description and one or two example images. Three text watchers share mPrice, mNum and mJiajia
 * and keep the total-cost label current; the confirm handler reads those fields and that label.
 * When the intent carries task JSON, the form is prefilled from it, and presenter answers that
 * arrive before the user taps a location only update labels. Images are uploaded to Qiniu with a
 * token that getTokenSuccess stores. An image's URL is kept as soon as its upload starts and is
 * cleared again if the upload fails.
 */
package com.dalvatia.wateruser.view.releasetask;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calralia.quicklibrary.comm.base.BaseActivity;
import com.calralia.quicklibrary.comm.util.DateUtil;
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
import com.dalvatia.wateruser.bean.OneTypeResp;
import com.dalvatia.wateruser.bean.ProvinceResp;
import com.dalvatia.wateruser.bean.TaskScreenResp;
import com.dalvatia.wateruser.bean.TwoTypeResp;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.event.RefreshCoinEvent;
import com.dalvatia.wateruser.event.RefreshReleaseTaskEvent;
import com.dalvatia.wateruser.net.ServiceUrl;
import com.dalvatia.wateruser.util.Tools;
import com.dalvatia.wateruser.widget.TextPopUpWindow;
import com.dalvatia.wateruser.widget.TypePopView;
import com.melmerio.core.support.OptionsPickerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Screen that acts as the view for ReleaseCommTaskPresenter. Each network request is started
 * through mPresenter, and its answer comes back through one of the contract callbacks below, which
 * update fields and open popups or pickers. Every clickable view registered in initView is routed
 * through the single onClick.
 */
public class ReleaseCommTaskActivity extends BaseActivity<String, ReleaseCommTaskPresenter> implements ReleaseCommTaskContract.IReleaseCommTaskView, View.OnClickListener {
    private TextView tvLeixing;
    private LinearLayout llTask1;
    private LinearLayout llTask2;
    private TextView tvTask1;
    private TextView tvTask2;
    private TextView tvTitle;
    private EditText edtTitle;
    private TextView tvNum;
    private EditText edtNum;
    private ImageView ivHelp1;
    private TextView tvPrice;
    private EditText edtPrice;
    private ImageView ivHelp2;
    private TextView tvJiajia;
    private EditText edtJiajia;
    private ImageView ivHelp3;
    private TextView tvSpeed;
    private EditText edtSpeed;
    private ImageView ivHelp4;
    private TextView tvJietu;
    private ImageView ivHelp5;
    private TextView tvJietuNum;
    private ImageView ivJietuImg;
    private TextView tvLocation;
    private ImageView ivHelp6;
    private LinearLayout llLocation1;
    private TextView tvLocation1;
    private LinearLayout llLocation2;
    private TextView tvLocation2;
    private EditText edtLink;
    private ImageView ivAddImg;
    private ImageView ivQrcode;
    private EditText edtTaskDesc;
    private LinearLayout llPic;
    private FrameLayout fl1;
    private RelativeLayout rlUpload1;
    private ImageView ivUpload1;
    private ImageView ivDelete1;
    private FrameLayout fl2;
    private RelativeLayout rlUpload2;
    private ImageView ivUpload2;
    private ImageView ivDelete2;
    private TextView tvXiaohao;
    private TextView tvXiaohaoNum;
    private TextView tvYue;
    private TextView tvYueNum;
    private TextView tvTaskConfirm;
    private TextView tvJietuSize;
    private TextView tvLink;
    private TextView tvQrcode;

    /**
     * Adapters feed the type popups. mPopView and mTwoPop are created the first time their list
     * arrives and are reused after that, while mJieTuPop is built once in initView.
     */
    private OneTypeAdapter mOneTypeAdapter;
    private TwoTypeAdapter mTwoTypeAdapter;
    private JieTuAdapter mJieTuAdapter;
    private TypePopView mPopView, mTwoPop, mJieTuPop;
    /**
     * Cached first-level list. A null value makes the first-level row fetch the list instead of
     * reopening mPopView.
     */
    private List<OneTypeResp> mOneTypeResps;
    /**
     * Both choices must be non-null before submit. mTwoResp's id is the task type that is sent to
     * the server.
     */
    private OneTypeResp mOneResp;
    private TwoTypeResp mTwoResp;
    private ImageView mIvHelp9;
    private TextPopUpWindow mTextPopUpWindow;

    private boolean isQrcode;//是否上传二维码
    /**
     * Request codes used by onActivityResult to pick the target: the QR code, example slot 1, or
     * example slot 2.
     */
    static final int IMAGE_PICKER1 = 1024;
    static final int IMAGE_PICKER2 = 1025;
    static final int IMAGE_PICKER3 = 1026;
    /**
     * Example image URLs and the QR URL. An empty or null value means no image. Each is filled as
     * soon as its upload starts and reset to "" if that upload fails.
     */
    private String mImg1;
    private String mImg2;
    private String mQrcodeUrl;
    private CommTaskReleaseResp mCommTaskReleaseResp;
    private View rlChoose;
    /**
     * Qiniu upload token. It stays null until getTokenSuccess runs, so an image picked before then
     * is uploaded without a token.
     */
    private String mUploadToken;


    //省市对象
    private ProvinceResp mProvinceResp;
    private CityResp mCityResp;
    //省市集合
    private List<ProvinceResp> mProvinceRespList;
    //判断是否点击省市
    private boolean isClickProvince;
    private boolean isClickCity;
    //Picker对象
    private OptionsPickerView<String> mProvinceOption, mCityOption;
    /**
     * Province names in the same index order as mProvinceRespList, so a picker index maps straight
     * back to a ProvinceResp.
     */
    List<String> provinceString = new ArrayList<>();
    private EditText edtTime;
    /**
     * Location ids as strings, rebuilt on every submit. An empty string is sent when there is no
     * value.
     */
    String proId;
    String cityId;
    private View rlJietu;
    private View flQrcode;
    /**
     * URL of the most recently started upload. uploadImg returns it, and the failure callback
     * empties it.
     */
    private String mKeyUrl;
    private String mLink;
    /**
     * Integer values of the price, count and markup fields, kept by the watchers in priceSum.
     * mTime is set only at submit.
     */
    private int mPrice, mNum, mJiajia, mTime;

    @Override
    public int getLayoutId() {
        return R.layout.release_comm_task_activity;
    }

    /**
     * Finds the views and registers this activity as their click listener. It then requests the
     * upload token, builds the adapters and watchers, shows the balance, and finally applies any
     * copied task.
     */
    @Override
    public void initView(View view) {
        tvLeixing = findViewById(R.id.tv_leixing);
        llTask1 = findViewById(R.id.ll_task_1);
        llTask2 = findViewById(R.id.ll_task_2);
        tvTask1 = findViewById(R.id.tv_task_1);
        tvTask2 = findViewById(R.id.tv_task_2);
        tvTitle = findViewById(R.id.tv_title);
        edtTitle = findViewById(R.id.edt_title);
        tvNum = findViewById(R.id.tv_num);
        edtNum = findViewById(R.id.edt_num);
        ivHelp1 = findViewById(R.id.iv_help1);
        tvPrice = findViewById(R.id.tv_price);
        edtPrice = findViewById(R.id.edt_price);
        ivHelp2 = findViewById(R.id.iv_help2);
        tvJiajia = findViewById(R.id.tv_jiajia);
        edtJiajia = findViewById(R.id.edt_jiajia);
        ivHelp3 = findViewById(R.id.iv_help3);
        tvSpeed = findViewById(R.id.tv_speed);
        edtSpeed = findViewById(R.id.edt_speed);
        ivHelp4 = findViewById(R.id.iv_help4);
        tvJietu = findViewById(R.id.tv_jietu);
        ivHelp5 = findViewById(R.id.iv_help5);
        tvJietuNum = findViewById(R.id.tv_jietu_num);
        ivJietuImg = findViewById(R.id.iv_jietu_img);
        tvLocation = findViewById(R.id.tv_location);
        ivHelp6 = findViewById(R.id.iv_help6);
        llLocation1 = findViewById(R.id.ll_location1);
        tvLocation1 = findViewById(R.id.tv_location1);
        llLocation2 = findViewById(R.id.ll_location2);
        tvLocation2 = findViewById(R.id.tv_location2);
        edtLink = findViewById(R.id.edt_link);
        ivAddImg = findViewById(R.id.iv_add_img);
        ivQrcode = findViewById(R.id.iv_qrcode);
        edtTaskDesc = findViewById(R.id.edt_task_desc);
        llPic = findViewById(R.id.ll_pic);
        fl1 = findViewById(R.id.fl_1);
        rlUpload1 = findViewById(R.id.rl_upload1);
        ivUpload1 = findViewById(R.id.iv_upload1);
        ivDelete1 = findViewById(R.id.iv_delete1);
        fl2 = findViewById(R.id.fl_2);
        rlUpload2 = findViewById(R.id.rl_upload2);
        ivUpload2 = findViewById(R.id.iv_upload2);
        ivDelete2 = findViewById(R.id.iv_delete2);
        tvXiaohao = findViewById(R.id.tv_xiaohao);
        tvXiaohaoNum = findViewById(R.id.tv_xiaohao_num);
        tvYue = findViewById(R.id.tv_yue);
        tvYueNum = findViewById(R.id.tv_yue_num);
        tvTaskConfirm = findViewById(R.id.tv_task_confirm);
        tvJietuSize = findViewById(R.id.tv_jietu_size);
        tvLink = findViewById(R.id.tv_link);
        tvQrcode = findViewById(R.id.tv_qrcode);
        rlChoose = findViewById(R.id.rl_type_choose);
        rlJietu = findViewById(R.id.rl_jietu);
        flQrcode = findViewById(R.id.fl_qrcode);
        edtTime = findViewById(R.id.edt_time);
        mIvHelp9 = findViewById(R.id.iv_help9);
        llTask1.setOnClickListener(this);
        llTask2.setOnClickListener(this);
        rlJietu.setOnClickListener(this);
        llLocation1.setOnClickListener(this);
        llLocation2.setOnClickListener(this);
        tvLink.setOnClickListener(this);
        tvQrcode.setOnClickListener(this);
        flQrcode.setOnClickListener(this);
        fl1.setOnClickListener(this);
        fl2.setOnClickListener(this);
        ivDelete1.setOnClickListener(this);
        ivDelete2.setOnClickListener(this);
        tvTaskConfirm.setOnClickListener(this);
        ivHelp2.setOnClickListener(this);
        ivHelp3.setOnClickListener(this);
        ivHelp4.setOnClickListener(this);
        ivHelp6.setOnClickListener(this);
        mIvHelp9.setOnClickListener(this);
        // Link mode starts out shown as selected. tv_link and tv_qrcode switch between the two
        // modes later.
        tvLink.setSelected(true);
        // The unit price cannot be typed. It comes only from the chosen second-level type or from
        // a copied task, and each setText fires the price watcher.
        edtPrice.setFocusable(false);
        mPresenter.getToken();

        mOneTypeAdapter = new OneTypeAdapter(R.layout.type_item, new ArrayList<>(), new OneTypeAdapter.OneTypeItemClickListener() {
            @Override
            public void onItemClick(OneTypeResp oneTypeResp) {
                // Another first-level type drops the second-level choice and its price.
                if (mOneResp == null || mOneResp.getId() != oneTypeResp.getId()) {
                    mTwoResp = null;
                    tvTask2.setSelected(false);
                    tvTask2.setText("请选择");
                    edtPrice.setText("");
                }
                mOneResp = oneTypeResp;
                tvTask1.setSelected(true);
                tvTask1.setText(oneTypeResp.getName());
                mPopView.dismiss();
            }
        });

        // Choosing a second-level type writes its release money into the price field. That fires
        // the price watcher, which updates mPrice and the total.
        mTwoTypeAdapter = new TwoTypeAdapter(R.layout.type_item,new ArrayList<>(), new TwoTypeAdapter.TwoTypeItemClickListener() {
            @Override
            public void onItemClick(TwoTypeResp twoTypeResp) {
                mTwoResp = twoTypeResp;
                tvTask2.setSelected(true);
                tvTask2.setText(twoTypeResp.getName());
                mTwoPop.dismiss();
                edtPrice.setText(twoTypeResp.getReleaseMoney() + "");
            }
        });
        // The screenshot-count choices are fixed at "1" and "2". The chosen text stays in
        // tvJietuSize and is sent as a string at submit.
        List<String> list = new ArrayList<>();
        list.add("1");
        list.add("2");
        mJieTuAdapter = new JieTuAdapter(R.layout.type_item, list, new JieTuAdapter.JieTuItemClickLisetener() {
            @Override
            public void onItemClick(String s) {
                tvJietuSize.setText(s);
                mJieTuPop.dismiss();
            }
        });
        mJieTuPop = new TypePopView(this, mJieTuAdapter);
        // Must run before getCopyBean. initData's setText calls on the price, count and markup
        // fields can update mPrice, mNum, mJiajia and the total only if the watchers are already
        // attached.
        priceSum();
        // Shows the cached release-coin balance. Without cached user data the label is left
        // unchanged.
        if (CacheData.getUserResp() != null) {
            tvYueNum.setText("" + CacheData.getUserResp().getReleaseMoney());
        }
        getCopyBean();
        mTextPopUpWindow = new TextPopUpWindow(this, "");
        // Keeps the link and the QR code mutually exclusive while a QR URL is held. Typed text is
        // wiped at once, and the wipe calls onTextChanged again with empty text, which the
        // isNotEmpty(s) check lets through without a second toast.
        edtLink.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isNotEmpty(mQrcodeUrl) && StringUtil.isNotEmpty(s)) {
                    ToastUtil.shortShow("您已上传二维码，无法填写链接");
                    edtLink.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * With no JSON extra, mCommTaskReleaseResp stays null and the form starts blank. Otherwise the
     * JSON is parsed and the form is prefilled.
     */
    private void getCopyBean() {
        String json = getIntent().getStringExtra(WaterConstants.COMM_DATA);
        if (StringUtil.isNotEmpty(json)) {
            LogUtil.e("======json", json);
            mCommTaskReleaseResp = JsonUtil.fromJson(json, CommTaskReleaseResp.class);
            initData();
        }
    }

    /**
     * Copies every stored value into the form. The setText calls on the price, count and markup
     * fields fire the watchers, so the total label matches the copied task.
     */
    private void initData() {
        edtTitle.setText(mCommTaskReleaseResp.getTitle());
        edtNum.setText(mCommTaskReleaseResp.getNumber() + "");
        edtPrice.setText(mCommTaskReleaseResp.getBaseMoney() + "");
        edtJiajia.setText(mCommTaskReleaseResp.getAddMoney() + "");
        edtSpeed.setText(mCommTaskReleaseResp.getSpeed() + "");
        tvJietuSize.setText(mCommTaskReleaseResp.getScreenshot() + "");
        // Raises a stored limit below the submit minimum to 5, so a stored 0 or 3 shows as "5".
        // Values above 25 are shown unchanged and are rejected at submit.
        if (mCommTaskReleaseResp.getMinuteLimit() < 5) {
            edtTime.setText("5");
        } else {
            edtTime.setText(mCommTaskReleaseResp.getMinuteLimit() + "");
        }
        // A non-empty link selects link mode. Otherwise QR mode is selected and the stored QR URL
        // is kept in mQrcodeUrl, which also blocks typing a link.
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
            GlideImageLoaderUtil.displayDefalutImage(this, mCommTaskReleaseResp.getQrcodeUrl(), ivQrcode);
        }
        edtTaskDesc.setText(mCommTaskReleaseResp.getDescri());
        if (StringUtil.isNotEmpty(mCommTaskReleaseResp.getExampleUrl())) {
            String exUrl = mCommTaskReleaseResp.getExampleUrl();
            // Reads the same comma format that submit writes. For example, "a,b" gives mImg1 "a"
            // and mImg2 "b", while a value without a comma fills only slot 1.
            if (exUrl.contains(",")) {
                String[] urlAry = exUrl.split(",");
                mImg1 = urlAry[0];
                mImg2 = urlAry[1];
                ivUpload1.setVisibility(View.VISIBLE);
                ivUpload2.setVisibility(View.VISIBLE);
                GlideImageLoaderUtil.displayDefalutImage(this, urlAry[0], ivUpload1);
                GlideImageLoaderUtil.displayDefalutImage(this, urlAry[1], ivUpload2);
            } else {
                mImg1 = exUrl;
                ivUpload1.setVisibility(View.VISIBLE);
                GlideImageLoaderUtil.displayDefalutImage(this, exUrl, ivUpload1);
            }
        }
        mPresenter.getToken();
        // These answers come back while isClickProvince and isClickCity are false. So
        // getScreenSuccess restores the type choices, and the province and city callbacks only set
        // label text. mProvinceResp and mCityResp stay null, so submit falls back to the copied
        // ids.
        mPresenter.getScreen();
        mPresenter.getProvinceList();
        mPresenter.getCityList(mCommTaskReleaseResp.getProvinceId());
    }

    /**
     * 计算消耗发币总价格
     */
    private void priceSum() {
        // Each watcher parses its field into its shared int and recomputes the total as (price +
        // markup) × count. For example, price 10, markup 2 and count 5 gives 60. Empty text counts
        // as 0.
        edtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (StringUtil.isNotEmpty(charSequence.toString())) {
                    mPrice = Integer.valueOf(charSequence.toString());
                } else {
                    mPrice = 0;
                }
                tvXiaohaoNum.setText("" + (mPrice + mJiajia) * mNum);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (StringUtil.isNotEmpty(charSequence.toString())) {
                    mNum = Integer.valueOf(charSequence.toString());
                } else {
                    mNum = 0;
                }
                tvXiaohaoNum.setText("" + (mPrice + mJiajia) * mNum);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtJiajia.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (StringUtil.isNotEmpty(charSequence.toString())) {
                    mJiajia = Integer.valueOf(charSequence.toString());
                } else {
                    mJiajia = 0;
                }
                // Only this watcher forces "0" when the price is zero. With price 0, markup 3 and
                // count 4, typing the markup shows 0, whereas a later count edit shows 12. Submit
                // rejects a zero price either way.
                if (mNum == 0 || mPrice == 0) {
                    tvXiaohaoNum.setText("0");
                } else {
                    tvXiaohaoNum.setText("" + (mPrice + mJiajia) * mNum);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initPresenter() {
        mPresenter = new ReleaseCommTaskPresenter(this);
    }

    @Override
    public void loadSuccess(String s) {

    }

    @Override
    public void loadFail(String msg) {

    }

    /**
     * Stores the list so that later taps reopen the popup without a request. The popup is built
     * only on the first answer.
     */
    @Override
    public void getOneSuccess(List<OneTypeResp> list) {
        mOneTypeResps = list;
        mOneTypeAdapter.setNewData(mOneTypeResps);
        if (mPopView == null) {
            mPopView = new TypePopView(this, mOneTypeAdapter);
        }
        mPopView.showAsDropDown(rlChoose);
    }

    /**
     * Called on every tap of the second-level row, because the list depends on the first-level id.
     * The popup object is built once and gets new data each time.
     */
    @Override
    public void getTwoSuccess(List<TwoTypeResp> list) {
        mTwoTypeAdapter.setNewData(list);
        if (mTwoPop == null) {
            mTwoPop = new TypePopView(this, mTwoTypeAdapter);
        }
        mTwoPop.showAsDropDown(rlChoose);
    }

    /**
     * Has two roles. Before any tap on the province row, it only looks up the copied province id
     * and shows that name, returning whether or not a match is found. After a tap, it builds and
     * shows the picker.
     */
    @Override
    public void getProvinceSuccess(final List<ProvinceResp> list) {
        int size = list.size();
        if (!isClickProvince) {
            for (int i = 0; i < size; i++) {
                if (list.get(i).getId() == mCommTaskReleaseResp.getProvinceId()) {
                    tvLocation1.setText(list.get(i).getName());
                    return;
                }
            }
            return;
        }
        // Storing the list means later taps reopen the same picker without reloading.
        // provinceString is filled only on this path, once: in copy mode a tap before the first
        // answer brings a second one here.
        if (mProvinceRespList != null) {
            return;
        }
        mProvinceRespList = list;
        for (int i = 0; i < size; i++) {
            provinceString.add(list.get(i).getName());
        }
        mProvinceOption = new OptionsPickerView<String>(this);
        mProvinceOption.setPicker(provinceString);
        mProvinceOption.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Indexes the captured list, which has the same order as provinceString.
                tvLocation1.setText(list.get(options1).getName());
                mProvinceResp = list.get(options1);
                // A city belongs to one province, so picking a province drops the city.
                mCityResp = null;
                tvLocation2.setText("选择城市");
            }
        });
        hideWaitDialog();
        mProvinceOption.setTitle("省份");
        mProvinceOption.show();

    }

    /**
     * Works like getProvinceSuccess, except that a new picker is built on every tapped answer,
     * because each province has its own city list. An empty list shows a toast instead of a
     * picker.
     */
    @Override
    public void getCitySuccess(final List<CityResp> list) {
        int size = list.size();
        if (!isClickCity) {
            for (int i = 0; i < size; i++) {
                if (list.get(i).getId() == mCommTaskReleaseResp.getCityId()) {
                    tvLocation2.setText(list.get(i).getName());
                    return;
                }
            }
            return;
        }
        // The wait dialog is shown before the request in onClick, so it is hidden on both
        // branches.
        if (size == 0) {
            ToastUtil.shortShow("没有市区可供选择");
            hideWaitDialog();
        } else {
            List<String> cityList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                cityList.add(list.get(i).getName());
            }
            mCityOption = new OptionsPickerView<String>(this);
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

    @Override
    public void getTokenSuccess(String token) {
        mUploadToken = token;
    }

    /**
     * Re-enables confirm and hides the dialog. It then posts events so other screens refresh the
     * coin balance and the task list, and closes the form.
     */
    @Override
    public void addTaskSuccess() {
        hideWaitDialog();
        tvTaskConfirm.setEnabled(true);
        EventBus.getDefault().post(new RefreshCoinEvent());
        EventBus.getDefault().post(new RefreshReleaseTaskEvent());
        ToastUtil.shortShow("发布任务成功");
        finish();
    }

    /**
     * Searches every parent's children for the copied task type id. On a match, it sets both
     * labels and rebuilds mOneResp and mTwoResp with only an id and a name. The price is not taken
     * from here; it was already filled from the copied base money.
     */
    @Override
    public void getScreenSuccess(List<TaskScreenResp> list) {
        int size = list.size();
        int j;
        for (int i = 0; i < size; i++) {
            List<TaskScreenResp.ChildrenBean> childrenBeanList = list.get(i).getChildren();
            int cSize = childrenBeanList.size();
            for (j = 0; j < cSize; j++) {
                if (childrenBeanList.get(j).getId() == mCommTaskReleaseResp.getTaskTypeId()) {
                    tvTask2.setText(childrenBeanList.get(j).getName());
                    tvTask1.setText(list.get(i).getParent().getName());
                    mOneResp = new OneTypeResp();
                    mOneResp.setName(list.get(i).getParent().getName());
                    mOneResp.setId(list.get(i).getParent().getId());
                    mTwoResp = new TwoTypeResp();
                    mTwoResp.setId(childrenBeanList.get(j).getId());
                    mTwoResp.setName(childrenBeanList.get(j).getName());
                    // Leaves only the inner loop. The outer loop goes on checking the remaining
                    // parents.
                    break;
                }
            }

        }
    }

    /**
     * Undoes the disabling done at submit, so the user can try again.
     */
    @Override
    public void addTaskFail() {
        tvTaskConfirm.setEnabled(true);
        hideWaitDialog();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // When Tools.isDoubleClick() returns true, the tap is ignored entirely.
        if (!Tools.isDoubleClick()) {
            if (id == R.id.ll_task_1) {
                // The first tap fetches the list, and getOneSuccess shows the popup. Later taps
                // reuse the stored popup.
                if (mOneTypeResps == null) {
                    mPresenter.getOneList();
                } else {
                    mPopView.showAsDropDown(rlChoose);
                }
            } else if (id == R.id.ll_task_2) {
                if (mOneResp == null) {
                    ToastUtil.shortShow("请先选择类型1");
                } else {
                    mPresenter.getTwoList(mOneResp.getId());
                }
            } else if (id == R.id.rl_jietu) {
                mJieTuPop.showAsDropDown(rlJietu);
            } else if (id == R.id.ll_location1) {
                // The flag must be set before the request, so that getProvinceSuccess opens a
                // picker instead of only setting the label.
                isClickProvince = true;
                if (mProvinceRespList == null) {
                    showWaitDialog("");
                    mPresenter.getProvinceList();
                } else {
                    mProvinceOption.show();
                }
            } else if (id == R.id.ll_location2) {
                isClickCity = true;
                // Needs a province picked in this session. A province restored from a copied task
                // only sets the label and leaves mProvinceResp null, so tapping the city row shows
                // the toast.
                if (mProvinceResp == null) {
                    ToastUtil.shortShow("请先选择省份");
                } else {
                    showWaitDialog("");
                    mPresenter.getCityList(mProvinceResp == null ? mCommTaskReleaseResp.getProvinceId() : mProvinceResp.getId());
                }

            } else if (id == R.id.iv_delete1) {
                mImg1 = "";
                ivUpload1.setBackground(null);
                ivUpload1.setVisibility(View.GONE);
                ivDelete1.setVisibility(View.GONE);
                rlUpload1.setVisibility(View.VISIBLE);

            } else if (id == R.id.iv_delete2) {
                mImg2 = "";
                ivUpload2.setBackground(null);
                ivUpload2.setVisibility(View.GONE);
                ivDelete2.setVisibility(View.GONE);
                rlUpload2.setVisibility(View.VISIBLE);

            } else if (id == R.id.tv_link) {
                tvLink.setSelected(true);
                tvQrcode.setSelected(false);
                flQrcode.setVisibility(View.GONE);
                edtLink.setVisibility(View.VISIBLE);
            } else if (id == R.id.tv_qrcode) {
                tvLink.setSelected(false);
                tvQrcode.setSelected(true);
                flQrcode.setVisibility(View.VISIBLE);
                edtLink.setVisibility(View.GONE);
            } else if (id == R.id.fl_qrcode) {
                // Refuses to pick a QR image while link text exists. This is the reverse of the
                // check in the link watcher.
                if (StringUtil.isNotEmpty(edtLink.getText().toString())) {
                    ToastUtil.shortShow("您已填写任务链接，无法上传二维码");
                } else {
                    Intent intent = new Intent(this, ImageGridActivity.class);
                    startActivityForResult(intent, IMAGE_PICKER1);
                }
            } else if (id == R.id.fl_1) {
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER2);
            } else if (id == R.id.fl_2) {
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER3);
            } else if (id == R.id.iv_help2) {
                if (mTextPopUpWindow.isShowing()) {
                    mTextPopUpWindow.dismiss();
                } else {
                    mTextPopUpWindow.setContent("每完成一人所消耗的发币");
                    mTextPopUpWindow.showUp(ivHelp2);
                }
            } else if (id == R.id.iv_help3) {
                if (mTextPopUpWindow.isShowing()) {
                    mTextPopUpWindow.dismiss();
                } else {
                    mTextPopUpWindow.setContent("任务类型原有的价格上加价，加价越多放弃越低");
                    mTextPopUpWindow.showUp(ivHelp3);
                }
            } else if (id == R.id.iv_help4) {
                if (mTextPopUpWindow.isShowing()) {
                    mTextPopUpWindow.dismiss();
                } else {
                    mTextPopUpWindow.setContent("填写1，则每分钟只有1个人接到此任务，以此类推填0则无限制");
                    mTextPopUpWindow.showUp(ivHelp4);
                }
            } else if (id == R.id.iv_help6) {
                if (mTextPopUpWindow.isShowing()) {
                    mTextPopUpWindow.dismiss();
                } else {
                    mTextPopUpWindow.setContent("选择什么地区，则什么地区的人才能接到此任务。");
                    mTextPopUpWindow.showUp(ivHelp6);
                }
            } else if (id == R.id.iv_help9) {
                if (mTextPopUpWindow.isShowing()) {
                    mTextPopUpWindow.dismiss();
                } else {
                    mTextPopUpWindow.setContent("接任务的人必须在限制时间内完成任务");
                    mTextPopUpWindow.showUp(mIvHelp9);
                }
            } else if (id == R.id.tv_task_confirm) {
                if (mOneResp == null) {
                    ToastUtil.shortShow("请选择类型1");
                } else if (mTwoResp == null) {
                    ToastUtil.shortShow("请选择类型2");
                } else {
                    String title = edtTitle.getText().toString();
                    if (StringUtil.isEmpty(title)) {
                        ToastUtil.shortShow("请输入任务标题");
                    } else if (mNum == 0) {
                        ToastUtil.shortShow("请设置人数");
                    } else if (mPrice == 0) {
                        ToastUtil.shortShow("请输入单价");
                    } else {
                        mLink = edtLink.getText().toString();
                        String desc = edtTaskDesc.getText().toString();
                        if (StringUtil.isEmpty(desc)) {
                            ToastUtil.shortShow("请输入详情的描述内容");
                        } else if (StringUtil.isEmpty(mImg1) && StringUtil.isEmpty(mImg2)) {
                            ToastUtil.shortShow("请至少上传一张样图");
                        } else {
                            // The label always holds an integer string written by the watchers. It
                            // starts at the layout's own text until a watcher fires.
                            int sum = Integer.valueOf(tvXiaohaoNum.getText().toString());
                            // Compares the displayed total with the cached release-coin balance,
                            // so the total label must be current when this runs. With no cached
                            // user data the backend's own balance check decides.
                            if (CacheData.getUserResp() != null && sum > CacheData.getUserResp().getReleaseMoney()) {
                                ToastUtil.shortShow("发币不足，请充值");
                            } else {
                                String time = edtTime.getText().toString();
                                if (StringUtil.isEmpty(time)) {
                                    ToastUtil.shortShow("请输入限时，不少于5分钟");
                                } else {
                                    int tim = Integer.valueOf(time);
                                    // The accepted range is 5 to 25 inclusive, so 4 and 26 are
                                    // both rejected.
                                    if (tim < 5 || tim > 25) {
                                        ToastUtil.shortShow("限时范围5-25分钟，请重新输入");
                                    } else {
                                        // Joins the images in the format initData splits. Two
                                        // images give "a,b", and a single image in either slot is
                                        // sent alone.
                                        String screenUrl = "";
                                        if (StringUtil.isNotEmpty(mImg1) && StringUtil.isNotEmpty(mImg2)) {
                                            screenUrl = mImg1 + "," + mImg2;
                                        } else if (StringUtil.isNotEmpty(mImg1)) {
                                            screenUrl = mImg1;
                                        } else if (StringUtil.isNotEmpty(mImg2)) {
                                            screenUrl = mImg2;
                                        }
                                        // A province picked in this session takes priority.
                                        // Otherwise the copied id is used, and with no copied task
                                        // an empty string is sent. The copied city goes only with
                                        // the copied province.
                                        if (mProvinceResp == null) {
                                            if (mCommTaskReleaseResp != null) {
                                                proId = mCommTaskReleaseResp.getProvinceId() + "";
                                            } else {
                                                proId = "";
                                            }
                                        } else {
                                            proId = mProvinceResp.getId() + "";
                                        }
                                        if (mCityResp == null) {
                                            if (mCommTaskReleaseResp != null && mProvinceResp == null) {
                                                cityId = mCommTaskReleaseResp.getCityId() + "";
                                            } else {
                                                cityId = "";
                                            }
                                        } else {
                                            cityId = mCityResp.getId() + "";
                                        }
                                        // Disables confirm while the request is running, so a
                                        // second tap cannot send the task twice. addTaskSuccess
                                        // and addTaskFail re-enable it.
                                        tvTaskConfirm.setEnabled(false);
                                        showWaitDialog("");
                                        mTime = Integer.valueOf(time);
                                        // An empty link is sent as "", and a held QR URL is sent
                                        // whichever mode is shown. The speed is sent as raw field
                                        // text.
                                        mPresenter.addCommTask(mTwoResp.getId(), title, mNum, tvJietuSize.getText().toString(), desc, screenUrl,
                                                mJiajia, edtSpeed.getText().toString(), proId, cityId, StringUtil.isEmpty(mLink)?"":mLink,StringUtil.isNotEmpty(mQrcodeUrl)?mQrcodeUrl:"", mTime);
                                    }
                                }


                            }
                        }
                    }

                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004: image picker result code carrying the selected items
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                // Only the first selected image is used. The preview shows the local file, while
                // the field stores the remote URL that uploadImg returns.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (requestCode == IMAGE_PICKER1) {
                    ivQrcode.setVisibility(View.VISIBLE);
                    ivAddImg.setVisibility(View.GONE);
                    GlideImageLoaderUtil.displayDefalutImage(this, images.get(0).path, ivQrcode);
                    LogUtil.e("=====img_path", images.get(0).path);
                    // If this upload fails later, the completion handler finds mQrcodeUrl by its
                    // URL and empties it.
                    mQrcodeUrl = uploadImg(images.get(0).path);
                } else if (requestCode == IMAGE_PICKER2) {
                    ivUpload1.setVisibility(View.VISIBLE);
                    GlideImageLoaderUtil.displayDefalutImage(this, images.get(0).path, ivUpload1);
                    mImg1 = uploadImg(images.get(0).path);
                    ivDelete1.setVisibility(View.VISIBLE);
                    rlUpload1.setVisibility(View.GONE);
                } else if (requestCode == IMAGE_PICKER3) {
                    ivUpload2.setVisibility(View.VISIBLE);
                    GlideImageLoaderUtil.displayDefalutImage(this, images.get(0).path, ivUpload2);
                    mImg2 = uploadImg(images.get(0).path);
                    ivDelete2.setVisibility(View.VISIBLE);
                    rlUpload2.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public String getToolBarTitle() {
        return "发布任务";
    }

    /**
     * 图片上传七牛
     */
    private String uploadImg(String path) {
        //上传到七牛存储
        Configuration config = new Configuration.Builder()
                .zone(AutoZone.autoZone)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        Date date = new Date();
        // The key is the date as yyyy-MM-dd, a dash, and the epoch milliseconds. So picks made in
        // different milliseconds get different keys and different URLs.
        String key = DateUtil.formatDate(date, "yyyy-MM-dd") + "-" + date.getTime();
        // The URL is set and returned before an upload over the network completes, so the caller
        // stores it at once and a failure empties the slot that holds it. An upload refused at once
        // (no token yet) completes before put returns, so an empty mKeyUrl is returned.
        mKeyUrl = ServiceUrl.IMG_URL + key;
        LogUtil.e("qiniu_file_url", path);
        LogUtil.e("qiniu_file_name", key);
        // Shown once for each upload and hidden in the completion handler.
        showWaitDialog("");
        uploadManager.put(path, key, mUploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // On failure, rebuilds the URL from the callback's key and clears whichever slot
                // holds it, checking mImg1, then mImg2, then mQrcodeUrl. This works even when
                // several uploads overlap and the slot is not the latest one.
                if (info.isOK()) {
                    ToastUtil.shortShow("图片上传成功");
                    LogUtil.e("qiniu", "Upload Success");
                } else {
                    LogUtil.e("qiniu", "Upload Fail");
                    mKeyUrl = "";
                    String url = ServiceUrl.IMG_URL + key;
                    if (url.equals(mImg1)) {
                        mImg1 = "";
                    } else if (url.equals(mImg2)) {
                        mImg2 = "";
                    } else if (url.equals(mQrcodeUrl)) {
                        mQrcodeUrl = "";
                    }
                    ToastUtil.shortShow("图片上传失败");
                }
                LogUtil.e("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                hideWaitDialog();
            }
        }, null);
        return mKeyUrl;
    }
}

/*
 * Home screen that shows one of two panels depending on the login type stored in preferences. Type
 * 1 shows the user panel with water-coin income and task counts, and any other value shows the
 * publisher panel with release counts and a clickable balance. Data comes from HomePresenter
 * through the getHomeDataSuccess and getHomeReleaseDataSuccess callbacks, which fill the banner
 * and counters and then end the pull-to-refresh. An EventBus subscription lets coin and message
 * events start reloads. initView also starts a permission and location flow that reports the
 * province and city through the presenter. Switching role writes the other type to preferences and
 * restarts the main activity, because the type is read only once per fragment.
 */
package com.dalvatia.wateruser.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.calralia.quicklibrary.comm.base.BaseRefreshFragment;
import com.calralia.quicklibrary.comm.util.DialogUtil;
import com.calralia.quicklibrary.comm.util.IntentUtil;
import com.calralia.quicklibrary.comm.util.SharedPreUtil;
import com.calralia.quicklibrary.comm.util.StringUtil;
import com.calralia.quicklibrary.comm.util.SystemManageUtil;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.calralia.quicklibrary.modular.webview.H5WebViewActivity;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.HomeResp;
import com.dalvatia.wateruser.bean.ReleaseHomeResp;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.event.RefreshCoinEvent;
import com.dalvatia.wateruser.event.RefreshMsgEvent;
import com.dalvatia.wateruser.util.BaiduLocationUtil;
import com.dalvatia.wateruser.util.PermissionUtil;
import com.dalvatia.wateruser.util.Tools;
import com.dalvatia.wateruser.view.recharge.RechargeActivity;
import com.melmerio.core.AppHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseRefreshFragment<HomeResp, HomePresenter> implements BGABanner.Adapter<ImageView, HomeResp.AdvertiseBean>, BGABanner.Delegate<ImageView, HomeResp.AdvertiseBean>, View.OnClickListener ,HomeContract.IHomeView{

    //发布商界面
    private View mLlRelease;
    //用户界面
    private View mLlUser;
    /**
     * The fragment itself is both the adapter and the delegate of this banner, so fillBannerItem
     * and onBannerItemClick serve it.
     */
    private BGABanner mBgaBanner;
    //审核中
    private TextView mTvMoneyCheck;
    //下级获得
    private TextView mTvMoneyChild;
    //推广
    private TextView mTvMoneyExtend;
    //已完成
    private TextView mTvMoneyComplete;
    //任务审核中
    private TextView mTvTaskCheck;
    //任务未完成
    private TextView mTvTaskUncomplete;
    //已完成
    private TextView mTvTaskComplete;
    //投诉
    private TextView mTvTaskTousu;

    //进行中
    private TextView mTvJinxing;
    //待审核
    private TextView mTvWait;
    //已锁定
    private TextView mTvLock;
    //已完成
    private TextView mTvComplete;
    //水币或发币余额
    private TextView mTvHomeMoney;

    //水币or发币
    private TextView mTvCoinType;

    /**
     * Unread badge; getUnReadCountSuccess shows it only for a count above zero.
     */
    private TextView mTvMsgNum;

    /**
     * Banner ads; each successful home response replaces this list as a whole rather than
     * appending to it.
     */
    List<HomeResp.AdvertiseBean> mList = new ArrayList<>();
    /**
     * Role read once from preferences. 1 selects the user panel and any other value the publisher
     * panel; getType hands it to the presenter.
     */
    private int mLogin_type;

    //签到
    private TextView mTvCheck;

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    public void onAfterSetContentLayout(View cotentView) {
        // Read before the base layout setup continues, so initView and getType see the stored
        // role; with nothing stored it falls back to 1, the user panel.
        mLogin_type = SharedPreUtil.getInt(WaterConstants.LOGIN_TYPE, 1);
        super.onAfterSetContentLayout(cotentView);
    }

    @Override
    public void initView(View view) {
        // Created here because initLocation, called at the end of this method, needs it for the
        // permission request.
        mRxPermissions = new RxPermissions(getActivity());

        mLlUser = findView(R.id.ll_user);
        mLlRelease = findView(R.id.ll_release);

        //用户
        mTvMoneyCheck = findView(R.id.tv_money_check);
        mTvMoneyChild = findView(R.id.tv_money_child);
        mTvMoneyExtend = findView(R.id.tv_money_extend);
        mTvMoneyComplete = findView(R.id.tv_money_complete);

        mTvTaskCheck = findView(R.id.tv_task_check);
        mTvTaskUncomplete = findView(R.id.tv_task_uncomplete);
        mTvTaskComplete = findView(R.id.tv_task_complete);
        mTvTaskTousu = findView(R.id.tv_task_tousu);

        mTvHomeMoney = findView(R.id.tv_home_money);

        mTvCoinType = findView(R.id.tv_coin_type);

        //发布商
        mTvJinxing = findView(R.id.tv_release_jinxing);
        mTvWait = findView(R.id.tv_release_wait);
        mTvLock = findView(R.id.tv_release_lock);
        mTvComplete = findView(R.id.tv_release_complete);

        mTvMsgNum = findView(R.id.tv_msg_num);

        mTvCheck = findView(R.id.tv_check);
        mBgaBanner = findView(R.id.home_banner);
        mBgaBanner.setAdapter(this);
        mBgaBanner.setDelegate(this);
        findView(R.id.tv_detail).setOnClickListener(this);
        findView(R.id.tv_confirm_money).setOnClickListener(this);
        findView(R.id.iv_message).setOnClickListener(this);
        findView(R.id.tv_switch).setOnClickListener(this);
        findView(R.id.fl_xinshou).setOnClickListener(this);
        mTvCheck.setOnClickListener(this);

        // Only one of the two panels is visible, and the coin label follows the role: 水币 for type
        // 1 and 发币 otherwise.
        if(mLogin_type == 1){
            mLlUser.setVisibility(View.VISIBLE);
            mLlRelease.setVisibility(View.GONE);
            mTvCoinType.setText("水币");
        }else{
            mLlUser.setVisibility(View.GONE);
            mLlRelease.setVisibility(View.VISIBLE);
            mTvCoinType.setText("发币");
            // The balance is clickable only in publisher mode, where a tap opens recharge; in user
            // mode onClick never sees this id.
            mTvHomeMoney.setOnClickListener(this);
        }
        // Only the user profile is fetched here; home figures arrive through a refresh, which
        // doRefreshReq routes by role, or through a RefreshCoinEvent.
        mPresenter.getUserInfo();

        // Registered here and removed in onDestroy, so coin and message events reach this fragment
        // only while it exists.
        EventBus.getDefault().register(this);

        initLocation();
    }

    @Override
    public void initPresenter() {
        mPresenter = new HomePresenter(this);
    }

    @Override
    public void loadSuccess(HomeResp homeResp) {

    }

    @Override
    public void loadFail(String msg) {

    }

    /**
     * banner填充
     */
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, HomeResp.AdvertiseBean model, int position) {
        // FIT_XY stretches each ad to the banner's size whatever its aspect ratio; dontAnimate
        // skips Glide's fade-in so pages appear at once.
        itemView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(getActivity()).load(model.getUrl()).dontAnimate().into(itemView);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // When Tools.isDoubleClick reports a rapid repeat, the whole click is dropped before any
        // branch runs.
        if(Tools.isDoubleClick()){
            //防止重复点击
        }else if(i == R.id.tv_detail){
            // The current role goes along as an extra to the detail screen.
            IntentUtil.startActivity(getActivity(),new Intent(getActivity(), CoinDetailActivity.class).putExtra(WaterConstants.COMM_CONTENT,mLogin_type));
        }else if(i == R.id.tv_confirm_money){
            // Users go to the confirm screen with COMM_DATA set to true; publishers only get a
            // notice that coin withdrawal is not open.
            if(mLogin_type == 1){
                Intent intent = new Intent(getActivity(), ConfirmDetailActivity.class);
                intent.putExtra(WaterConstants.COMM_DATA,true);
                IntentUtil.startActivity(getActivity(),intent);
            }else{
                DialogUtil.getMessageDialog(getActivity(), "提示", "抱歉，当前系统暂不开放发币提现", 0, "", "确定", true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }
        }else if(i == R.id.iv_message){
            IntentUtil.startActivity(getActivity(),new Intent(getActivity(), MessageActivity.class));
        }else if(i == R.id.tv_switch){
            // The confirmation text names the direction of the switch, based on the current role.
            String message;
            if(mLogin_type == 1){
                message="确定由用户切换到发布商吗？";
            }else{
                message="确定由发布商切换到用户吗？";
            }
            DialogUtil.getMessageDialog(getActivity(), "提示", message, 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    // Writes the opposite role, then starts the main activity and finishes this
                    // one. mLogin_type is read only when the layout is set up, so a fresh screen
                    // is needed for the new role to take effect.
                    if(mLogin_type == 1){
                        SharedPreUtil.putInt(WaterConstants.LOGIN_TYPE,2);
                    }else{
                        SharedPreUtil.putInt(WaterConstants.LOGIN_TYPE,1);
                    }
                    IntentUtil.startActivity(getActivity(),new Intent(getActivity(), WorkMainActivity.class));
                    getActivity().finish();
                }

                @Override
                public void onClickCancel() {

                }
            });
        }else if(i == R.id.fl_xinshou){
            IntentUtil.startActivity(getActivity(),H5WebViewActivity.actionToActivity(getActivity(), "新手教程", "http://guide.app.example/"));
        }else if(i == R.id.tv_check){
            // Disabled until daySignSuccess or daySignFail enables it again, so taps during the
            // request cannot send a second sign-in.
            mTvCheck.setEnabled(false);
            mPresenter.daySign();
        }else if(i == R.id.tv_home_money){
            IntentUtil.startActivity(getActivity(),new Intent(getActivity(), RechargeActivity.class));
        }
    }

    @Override
    public void getHomeDataSuccess(HomeResp data) {
        // A null body leaves every view as it was but still ends the refresh below.
        if(data != null){
            mList = data.getAdvertise();
            // The second list is the banner's tip texts; it is empty, so pages show images only.
            mBgaBanner.setData(mList,new ArrayList());
            HomeResp.TodayIncomeBean todayIncomeBean = data.getTodayIncome();
            // String concatenation turns each numeric sum into display text; a sum of 12.5 shows
            // as "12.5".
            mTvMoneyCheck.setText(""+todayIncomeBean.getSumChecking());
            mTvMoneyChild.setText(""+todayIncomeBean.getSumChildren());
            mTvMoneyExtend.setText(""+todayIncomeBean.getSumExtend());
            mTvMoneyComplete.setText(""+todayIncomeBean.getSumDone());

            HomeResp.TodayTaskBean todayTaskBean = data.getTodayTask();
            mTvTaskCheck.setText(""+todayTaskBean.getCountChecking());
            mTvTaskTousu.setText(""+todayTaskBean.getCountComplained());
            mTvTaskUncomplete.setText(""+todayTaskBean.getCountUncomplete());
            mTvTaskComplete.setText(""+todayTaskBean.getCountDone());
            // The shared balance field shows the water-coin balance in user mode.
            mTvHomeMoney.setText(""+data.getWaterMoney());
        }

        // Reached with or without data, so the refresh indicator stops here on every successful
        // response.
        refreshComplete();
    }

    @Override
    public void getHomeReleaseDataSuccess(ReleaseHomeResp data) {
        if(data != null){
            mList = data.getAdvertise();
            // Same banner handling as the user path, with no tip texts.
            mBgaBanner.setData(mList,new ArrayList());
            ReleaseHomeResp.TodayRelease incomeBean = data.getTodayRelease();
            mTvJinxing.setText(""+incomeBean.getCountDoing());
            mTvWait.setText(""+incomeBean.getCountChecking());
            mTvLock.setText(""+incomeBean.getCountLocking());
            mTvComplete.setText(""+incomeBean.getCountDone());
            // In publisher mode the same balance field shows the publisher coin balance instead.
            mTvHomeMoney.setText(""+data.getReleaseMoney());
        }

        refreshComplete();
    }

    @Override
    public int getType() {
        // HomePresenter.doRefreshReq reads this to choose between the user and publisher home
        // requests.
        return mLogin_type;
    }

    @Override
    public void getUnReadCountSuccess(int countUnread) {
        // A count of 0 hides the badge instead of showing "0"; a count of 3 shows "3".
        if(countUnread>0){
            mTvMsgNum.setText(""+countUnread);
            mTvMsgNum.setVisibility(View.VISIBLE);
        }else{
            mTvMsgNum.setVisibility(View.GONE);
        }
    }


    @Override
    public void daySignSuccess(String data) {
        // Enabled again first, so the button works even while the result dialog is still open.
        mTvCheck.setEnabled(true);
        DialogUtil.getMessageDialog(getActivity(), "签到", data, 0, "", "确定", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {

            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public void daySignFail(String msg) {
        mTvCheck.setEnabled(true);
        String s = msg;
        // When the failure message is empty, a default text is shown asking whether today's
        // sign-in was already done.
        if(StringUtil.isEmpty(s)){
            s ="签到失败，今日是否已签到？";
        }
        DialogUtil.getMessageDialog(getActivity(), "签到", s, 0, "", "确定", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {

            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, HomeResp.AdvertiseBean model, int position) {
        // Ads with an empty link do nothing on tap; the others open in the web view with the ad
        // title as the page title.
        if(StringUtil.isNotEmpty(model.getLink())){
            IntentUtil.startActivity(getActivity(),H5WebViewActivity.actionToActivity(getActivity(), model.getTitle(), model.getLink()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so that unregister runs only when the fragment is registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 更新首页
     * @param coinEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomeEvent(RefreshCoinEvent coinEvent) {
        // Reloads the home data for the current role and then the user profile. MAIN thread mode
        // delivers the event on the UI thread, so these calls start from there.
        if(mLogin_type == 1){
            mPresenter.getHomeData();
        }else{
            mPresenter.getHomeReleaseData();
        }
        mPresenter.getUserInfo();
    }

    /**
     * 刷新未读数
     * @param msgEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMsgEvent(RefreshMsgEvent msgEvent) {
        // Only the unread count is refetched; the home figures stay as they are.
        mPresenter.getUnReadCount();
    }

    private RxPermissions mRxPermissions;

    public void initLocation() {
        // Asks for fine location, coarse location and phone state together. A denial and a
        // permanent denial both lead to the location-settings prompt, the same as a grant while
        // location services are off.
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                // Location is started only when permission is granted and at least one provider is
                // on.
                if (!isOPen(getActivity())) {
                    toggleGPS();
                } else {
                    startLocate();
                }
            }

            @Override
            public void onRequestPermissionDenied() {
                toggleGPS();
            }

            @Override
            public void onRequestPermissionNeverDenied(String permission) {
                toggleGPS();
            }
        }, mRxPermissions, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * A new instance is made on every startLocate call; stopLocate acts on the most recent one.
     */
    private BaiduLocationUtil mLocationUtil;
    public void startLocate() {
        try {
            // Built with the application context rather than the activity.
            mLocationUtil = new BaiduLocationUtil(AppHolder.getApplicationContext());
            mLocationUtil.setLocationListener(new BaiduLocationUtil.LocationListener() {
                @Override
                public void onLocateSuccess(BDLocation location) {
                    // Province, city, district and coordinates are logged before the region is
                    // reported.
                    LogUtil.e("==============location location.getProvince", location.getProvince());
                    LogUtil.e("==============location location.getCity", location.getCity());
                    LogUtil.e("==============location getDistrict", location.getDistrict());
                    LogUtil.e("==============location", location.getLongitude() + "");
                    LogUtil.e("==============location", location.getLatitude() + "");
                    //城市为空或与省份相同时（如直辖市）上报区县
                    if(StringUtil.isEmpty(location.getCity()) || location.getProvince().equals(location.getCity())){
                        mPresenter.setLocation(location.getProvince(),location.getDistrict());
                    }else{
                        mPresenter.setLocation(location.getProvince(),location.getCity());
                    }
                }

                @Override
                public void onLocateFailure() {
                    LogUtil.e("==============location", "定位失败");
                }
            });
            // Results come back through the listener set just above, which reports the province
            // and either the city or the district to the server.
            mLocationUtil.startLocation();
        } catch (Exception e) {
            // Any exception during setup stops whatever location session was already started;
            // nothing is reported to the server.
            stopLocate();

        }
    }

    public void stopLocate(){
        if(mLocationUtil!= null){
            mLocationUtil.stopLocation();
        }
    }

    /**
     * Static helper that returns true when either the GPS or the network provider is enabled; GPS
     * off with network on still counts as available.
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * Shows a prompt rather than changing any setting: confirming opens the system location
     * settings, and cancelling does nothing.
     */
    public void toggleGPS() {
        DialogUtil.getCenterMessageDialog(getActivity(), "提示", "尚未打开定位设置?请前往打开", 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                SystemManageUtil.gotoLocationSettings(getActivity());
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

}

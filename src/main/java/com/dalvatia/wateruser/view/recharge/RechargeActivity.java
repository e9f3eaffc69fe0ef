/*
 * Shows recharge amounts and payment QR codes, and takes recharges by Alipay transaction number.
 * initView selects the second amount and WeChat, then asks RechargePresenter for the QR code set
 * and the how-to links. Both arrive through the view callbacks, and the QR set drives changePay
 * and intoQrcode, which load the chosen image with Glide. The selection lives in price (tag index
 * 1 to 6) and payType, and the tag and channel handlers feed both into the same getter choice.
 * Transaction-number recharges go through a dialog to the presenter and end in
 * aliCodeChargeSuccess or aliCodeChargeFail, while EventBus subscribers close the screen or hide
 * its wait dialog when pay events arrive.
 */
package com.dalvatia.wateruser.view.recharge;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calralia.quicklibrary.comm.base.BaseActivity;
import com.calralia.quicklibrary.comm.util.DialogUtil;
import com.calralia.quicklibrary.comm.util.IntentUtil;
import com.calralia.quicklibrary.comm.util.ToastUtil;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.calralia.quicklibrary.modular.webview.H5WebViewActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.ChargeQrcodeResp;
import com.dalvatia.wateruser.bean.HowChargeResp;
import com.dalvatia.wateruser.bean.WxPayResp;
import com.dalvatia.wateruser.event.MsgEventPayCancel;
import com.dalvatia.wateruser.event.MsgEventPayFail;
import com.dalvatia.wateruser.event.MsgEventPaySuccess;
import com.dalvatia.wateruser.event.RefreshCoinEvent;
import com.dalvatia.wateruser.util.Tools;
import com.dalvatia.wateruser.util.WechatPayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 充值
 */
public class RechargeActivity extends BaseActivity<String, RechargePresenter> implements RechargeContract.IRechargeView, View.OnClickListener {
    /**
     * Six amount tags; for the indices 1 to 6 that setSelect receives, exactly one of them is
     * selected, and it matches price.
     */
    private TextView mTvTag1;
    private TextView mTvTag2;
    private TextView mTvTag3;
    private TextView mTvTag4;
    private TextView mTvTag5;
    private TextView mTvTag6;
    /**
     * Shows the coin count for the selected tag.
     */
    private TextView mTvFabi;
    /**
     * Agreement checkbox; the transaction-number recharge dialog opens only while it is checked.
     */
    private CheckBox mCbXieYi;
    private IWXAPI mMsgApi;
    private ImageView mIvAli;
    private ImageView mIvPayQrcode;
    private ImageView mIvWx;

    /**
     * Index 1 to 6 of the selected tag, not an amount. It starts at 2 to match tag2 being selected
     * in initView, and changePay loads nothing for any other value.
     */
    private int price = 2;
    /**
     * Starts at WeChat, matching mIvWx being selected in initView.
     */
    private int payType = 1;//1 微信 2支付宝
    /**
     * Null until getChargeQrcodeSuccess; every QR load path either checks it first or sets it
     * first.
     */
    private ChargeQrcodeResp mChargeQrcode;
    /**
     * Null until getHowChargeSuccess; before then the how-to taps do nothing.
     */
    private HowChargeResp mChargeResp;
    /**
     * Last bitmap that loaded successfully. tv_save saves it, and a failed load leaves the
     * previous one in place.
     */
    private Bitmap mBitmap;
    /**
     * Target of the newest QR load, kept so that intoQrcode can cancel it when another selection
     * starts a new load.
     */
    private SimpleTarget<Bitmap> mQrTarget;

    @Override
    public int getLayoutId() {
        return R.layout.recharge_activity;
    }

    @Override
    public void initView(View rootView) {
        // Registered here so that pay events reach the screen for its whole life; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        mTvTag1 = findViewById(R.id.tv_tag1);
        mTvTag2 = findViewById(R.id.tv_tag2);
        mTvTag3 = findViewById(R.id.tv_tag3);
        mTvTag4 = findViewById(R.id.tv_tag4);
        mTvTag5 = findViewById(R.id.tv_tag5);
        mTvTag6 = findViewById(R.id.tv_tag6);
        mIvWx = findViewById(R.id.iv_wx);
        mTvFabi = findViewById(R.id.tv_fabi);
        mCbXieYi = findViewById(R.id.cb_xieyi);
        mIvAli = findViewById(R.id.iv_ali);
        mIvPayQrcode = findViewById(R.id.iv_pay_qrcode);
        // Default selection is the second amount and WeChat, the same as the initial price and
        // payType.
        mTvTag2.setSelected(true);
        mIvWx.setSelected(true);
        mIvAli.setOnClickListener(this);
        mIvWx.setOnClickListener(this);
        mTvTag1.setOnClickListener(this);
        mTvTag2.setOnClickListener(this);
        mTvTag3.setOnClickListener(this);
        mTvTag4.setOnClickListener(this);
        mTvTag5.setOnClickListener(this);
        mTvTag6.setOnClickListener(this);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_wx_how).setOnClickListener(this);
        findViewById(R.id.tv_ali_how).setOnClickListener(this);
        // Both requests start together, and their results come back through getChargeQrcodeSuccess
        // and getHowChargeSuccess in either order.
        mPresenter.getChargeCode();
        mPresenter.getHowCharge();
    }

    @Override
    public void initPresenter() {
        mPresenter = new RechargePresenter(this);
    }

    /**
     * Marks one tag as selected and clears the others by comparing each tag's index with position.
     * For example, 4 selects only mTvTag4, and a value outside 1 to 6 clears all six.
     */
    private void setSelect(int position) {
        mTvTag1.setSelected(position == 1);
        mTvTag2.setSelected(position == 2);
        mTvTag3.setSelected(position == 3);
        mTvTag4.setSelected(position == 4);
        mTvTag5.setSelected(position == 5);
        mTvTag6.setSelected(position == 6);
    }

    @Override
    public void loadSuccess(String s) {

    }

    @Override
    public void loadFail(String msg) {

    }

    @Override
    public String getToolBarTitle() {
        return "充值";
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps that Tools.isDoubleClick reports as repeated are dropped before any handler runs.
        if (Tools.isDoubleClick()) {
            return;
        }
        // Each tag sets the label, the price index and the QR code together. The getter suffix
        // times 100 gives the label: tag1 uses Wx50/Zfb50 and shows 5000, and tag6 uses the 3000
        // getters and shows 300000. Before the codes have arrived only the label and price change.
        if (id == R.id.tv_tag1) {
            setSelect(1);
            mTvFabi.setText("发币：5000");
            price = 1;
            if (mChargeQrcode != null) {
                if (payType == 1) {
                    intoQrcode(mChargeQrcode.getWx50());
                } else {
                    intoQrcode(mChargeQrcode.getZfb50());
                }
            }
        } else if (id == R.id.tv_tag2) {
            setSelect(2);
            mTvFabi.setText("发币：10000");
            price = 2;
            if (mChargeQrcode != null) {
                if (payType == 1) {
                    intoQrcode(mChargeQrcode.getWx100());
                } else {
                    intoQrcode(mChargeQrcode.getZfb100());
                }
            }
        } else if (id == R.id.tv_tag3) {
            setSelect(3);
            mTvFabi.setText("发币：30000");
            price = 3;
            if (mChargeQrcode != null) {
                if (payType == 1) {
                    intoQrcode(mChargeQrcode.getWx300());
                } else {
                    intoQrcode(mChargeQrcode.getZfb300());
                }
            }
        } else if (id == R.id.tv_tag4) {
            setSelect(4);
            mTvFabi.setText("发币：50000");
            price = 4;
            if (mChargeQrcode != null) {
                if (payType == 1) {
                    intoQrcode(mChargeQrcode.getWx500());
                } else {
                    intoQrcode(mChargeQrcode.getZfb500());
                }
            }
        } else if (id == R.id.tv_tag5) {
            setSelect(5);
            mTvFabi.setText("发币：100000");
            price = 5;
            if (mChargeQrcode != null) {
                if (payType == 1) {
                    intoQrcode(mChargeQrcode.getWx1000());
                } else {
                    intoQrcode(mChargeQrcode.getZfb1000());
                }
            }
        } else if (id == R.id.tv_tag6) {
            setSelect(6);
            mTvFabi.setText("发币：300000");
            price = 6;
            if (mChargeQrcode != null) {
                if (payType == 1) {
                    intoQrcode(mChargeQrcode.getWx3000());
                } else {
                    intoQrcode(mChargeQrcode.getZfb3000());
                }
            }
        } else if (id == R.id.tv_recharge) {
            // The dialog opens only after the agreement is ticked; otherwise a toast asks the user
            // to read and accept it.
            if (mCbXieYi.isChecked()) {
                DialogUtil.getEdtMessageDialog(this, "支付宝交易号充值", 0, "取消", "充值", "请输入支付宝交易号充值", 1, false, new DialogUtil.OnEdtClickListener() {
                    @Override
                    public void onClickSure(String content) {
                        // The wait dialog stays up until aliCodeChargeSuccess or aliCodeChargeFail
                        // hides it, and the presenter calls one of these on a reply and on an
                        // error.
                        showWaitDialog();
                        mPresenter.aliCodeCharge(content);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            } else {
                ToastUtil.shortShow("请阅读充值协议，并勾选同意");
            }
        } else if (id == R.id.iv_wx) {
            // Switching channel keeps the amount, because changePay reuses price to pick the
            // matching code of the new channel. For example, price 3 with Alipay loads getZfb300.
            payType = 1;
            mIvWx.setSelected(true);
            mIvAli.setSelected(false);
            if (mChargeQrcode != null) {
                changePay();
            }
        } else if (id == R.id.iv_ali) {
            payType = 2;
            mIvWx.setSelected(false);
            mIvAli.setSelected(true);
            if (mChargeQrcode != null) {
                changePay();
            }
        } else if (id == R.id.tv_save) {
            // mBitmap is set only when a QR load finishes, so before the first one finishes a
            // toast asks the user to save later.
            if (mBitmap != null) {
                Tools.saveImageToGallery(getApplicationContext(), mBitmap);
            } else {
                ToastUtil.shortShow("图片加载失败，请稍后保存");
            }
        } else if (id == R.id.tv_wx_how) {
            // Opens the how-to page in the web view, using the URL from mChargeResp.
            if (mChargeResp != null) {
                IntentUtil.startActivity(this, H5WebViewActivity.actionToActivity(this, "微信如何充值", mChargeResp.getWx()));
            }
        } else if (id == R.id.tv_ali_how) {
            if (mChargeResp != null) {
                IntentUtil.startActivity(this, H5WebViewActivity.actionToActivity(this, "支付宝如何充值", mChargeResp.getZfb()));
            }
        }
    }

    /**
     * Loads the QR code for the current price and payType, and the caller must make sure
     * mChargeQrcode is set. Any payType other than 1 picks the Alipay getter, and a price outside
     * 1 to 6 loads nothing.
     */
    private void changePay() {
        switch (price) {
            case 1:
                intoQrcode(payType == 1 ? mChargeQrcode.getWx50() : mChargeQrcode.getZfb50());
                break;
            case 2:
                intoQrcode(payType == 1 ? mChargeQrcode.getWx100() : mChargeQrcode.getZfb100());
                break;
            case 3:
                intoQrcode(payType == 1 ? mChargeQrcode.getWx300() : mChargeQrcode.getZfb300());
                break;
            case 4:
                intoQrcode(payType == 1 ? mChargeQrcode.getWx500() : mChargeQrcode.getZfb500());
                break;
            case 5:
                intoQrcode(payType == 1 ? mChargeQrcode.getWx1000() : mChargeQrcode.getZfb1000());
                break;
            case 6:
                intoQrcode(payType == 1 ? mChargeQrcode.getWx3000() : mChargeQrcode.getZfb3000());
                break;
        }
    }


    /**
     * Loads the image at url as a bitmap and shows it in mIvPayQrcode, with a wait dialog over the
     * screen while it loads.
     */
    private void intoQrcode(String url) {
        // A load still running for an earlier selection is cancelled, so it cannot replace this one.
        if (mQrTarget != null && mQrTarget.getRequest() != null && !mQrTarget.getRequest().isComplete()) {
            Glide.clear(mQrTarget);
        }
        // Glide.with(this) ties the request to the activity lifecycle. The view is changed only in
        // onResourceReady, so a failed load hides the dialog and shows a toast but leaves the
        // previous code on screen.
        mQrTarget = Glide.with(this)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.comm_pictures_no).error(R.mipmap.comm_pictures_no)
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
                        mIvPayQrcode.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        hideWaitDialog();
                        ToastUtil.shortShow(getString(R.string.request_error));
                    }
                });
    }


    @Override
    public void getPaySuccess(WxPayResp wxPayResp) {
        // Hands the WeChat pay data to WechatPayUtil; the subscribers below react to the pay
        // success, fail and cancel events.
        WechatPayUtil.pharmacyPay(this, wxPayResp);
    }

    @Override
    public void getChargeQrcodeSuccess(ChargeQrcodeResp chargeQrcodeResp) {
        // Stored before changePay runs, because changePay reads it.
        mChargeQrcode = chargeQrcodeResp;
        // Loads the code for the amount and channel selected so far: the WeChat 100 code unless
        // a tag or channel was tapped before the codes arrived.
        changePay();
    }

    @Override
    public void getHowChargeSuccess(HowChargeResp howChargeResp) {
        mChargeResp = howChargeResp;
    }

    @Override
    public void aliCodeChargeSuccess() {
        // Success closes the screen, and onDestroy then posts RefreshCoinEvent.
        ToastUtil.shortShow("支付宝充值号充值成功");
        hideWaitDialog();
        finish();
    }

    @Override
    public void aliCodeChargeFail() {
        // Failure only hides the wait dialog, which leaves the screen open for another try.
        hideWaitDialog();
    }

    /**
     * MAIN delivers these events on the UI thread, where finish and the dialog calls run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEventPaySuccess(MsgEventPaySuccess msg) {
        LogUtil.i(TAG, "微信支付成功回调");
        //支付成功跳转
        EventBus.getDefault().post(new RefreshCoinEvent());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEventPayFail(MsgEventPayFail msg) {
        hideWaitDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEventPayCancel(MsgEventPayCancel msg) {
        hideWaitDialog();
    }

    @Override
    protected void onDestroy() {
        // Posted on every destroy, whatever the outcome, so coin listeners refresh after any exit,
        // including after a transaction-number recharge.
        EventBus.getDefault().post(new RefreshCoinEvent());
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mBitmap = null;
    }
}

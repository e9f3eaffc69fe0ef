/*
 * Fetches recharge data for RechargeActivity. Each method gets an Observable from
 * HttpFactory.getCommonApi(), moves delivery to the main thread with observeOn, and subscribes a
 * YSubscriber whose onNext passes the response data to the matching view callback. Only
 * aliCodeCharge checks the error code and overrides onError, so it reports failure to the view as
 * well as success, while the other methods report through onNext alone.
 */
package com.dalvatia.wateruser.view.recharge;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenter;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.ChargeQrcodeResp;
import com.dalvatia.wateruser.bean.HowChargeResp;
import com.dalvatia.wateruser.bean.WxPayResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.net.HttpFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class RechargePresenter extends BasePresenter<RechargeContract.IRechargeView> implements RechargeContract.IRechargePresenter {

    public RechargePresenter(RechargeContract.IRechargeView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void getPayInfo(String price) {
        Observable<BaseTResp<WxPayResp>> observable = HttpFactory.getCommonApi().getPayInfo(price);
        // observeOn only moves the result to the main thread, where the view touches its widgets;
        // the thread the request runs on is set by the Observable that the API returns.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<WxPayResp>>() {
                    @Override
                    public void onNext(BaseTResp<WxPayResp> wxPayRespBaseTResp) {
                        // getData() is passed on without a check, so the view receives whatever
                        // the response holds.
                        getIBaseView().getPaySuccess(wxPayRespBaseTResp.getData());
                    }
                });
    }

    @Override
    public void getChargeCode() {
        Observable<BaseTResp<ChargeQrcodeResp>> observable = HttpFactory.getCommonApi().getChargeQrcode();
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<ChargeQrcodeResp>>() {
                    @Override
                    public void onNext(BaseTResp<ChargeQrcodeResp> chargeQrcodeRespBaseTResp) {
                        // The view stores this and loads the QR code for the current selection
                        // from it.
                        getIBaseView().getChargeQrcodeSuccess(chargeQrcodeRespBaseTResp.getData());
                    }
                });
    }

    @Override
    public void getHowCharge() {
        Observable<BaseTResp<HowChargeResp>> observable = HttpFactory.getCommonApi().getHow();
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<HowChargeResp>>() {
                    @Override
                    public void onNext(BaseTResp<HowChargeResp> howChargeRespBaseTResp) {
                        getIBaseView().getHowChargeSuccess(howChargeRespBaseTResp.getData());
                    }
                });
    }

    @Override
    public void aliCodeCharge(String num) {
        Observable<BaseTResp<Void>> observable = HttpFactory.getCommonApi().aliCodeCharge(num);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<Void>>() {
                    @Override
                    public void onNext(BaseTResp<Void> voidBaseTResp) {
                        // errcode 0 means the transaction number was accepted. Any other code
                        // reaches the view as a failure, which only hides its wait dialog.
                        if (voidBaseTResp.getErrcode() == 0) {
                            getIBaseView().aliCodeChargeSuccess();
                        } else {
                            getIBaseView().aliCodeChargeFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError keeps YSubscriber's own error handling, and the view call
                        // after it hides the wait dialog that was opened before the request.
                        super.onError(e);
                        getIBaseView().aliCodeChargeFail();
                    }
                });
    }
}

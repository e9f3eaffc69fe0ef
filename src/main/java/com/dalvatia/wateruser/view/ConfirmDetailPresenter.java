/*
 * Issues the two network calls for the summary screen and reports results to the view on the main
 * thread. getSum forwards data only when errcode is 0. waterTixian sends a fixed argument of 1.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenter;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.WaterCoinDetailResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.net.HttpFactory;

import rx.android.schedulers.AndroidSchedulers;

public class ConfirmDetailPresenter extends BasePresenter<ConfirmDetailContract.IConfirmDetailView> implements ConfirmDetailContract.IConfirmDetailPresenter {

    public ConfirmDetailPresenter(ConfirmDetailContract.IConfirmDetailView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void getSum() {
        HttpFactory.getCommonApi().getWaterCoinDetail().
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new YSubscriber<BaseTResp<WaterCoinDetailResp>>() {
                    @Override
                    public void onNext(BaseTResp<WaterCoinDetailResp> waterCoinDetailRespBaseTResp) {
                        // A non-zero errcode leaves the view unchanged, with no callback at all.
                        if(waterCoinDetailRespBaseTResp.getErrcode()==0){
                            getIBaseView().getSumSuccess(waterCoinDetailRespBaseTResp.getData());
                        }
                    }
                });
    }

    @Override
    public void waterTixian() {
        HttpFactory.getCommonApi().waterTiXian(1).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new YSubscriber<BaseTResp<Void>>() {
                    @Override
                    public void onNext(BaseTResp<Void> voidBaseTResp) {
                        // Called for any response that reaches onNext, without reading errcode, so
                        // the view refetches the total after each one.
                        getIBaseView().waterTixianSuccess();
                    }
                });
    }
}

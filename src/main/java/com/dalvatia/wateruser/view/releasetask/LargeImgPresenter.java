/*
 * Runs the two complaint requests for the large-image screen on the network API and delivers their
 * results to the view on the Android main thread. getReason must come first, since tousuTask needs
 * a reason id from its list.
 */
package com.dalvatia.wateruser.view.releasetask;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenter;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.TousuReasonResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.net.HttpFactory;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class LargeImgPresenter extends BasePresenter<LargeImgContract.ILargeImgView> implements LargeImgContract.ILargeImgPresenter {

    public LargeImgPresenter(LargeImgContract.ILargeImgView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void tousuTask(int receiveId, String reasonId) {
        HttpFactory.getCommonApi().tousuImg(receiveId,reasonId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<Void>>() {
                    @Override
                    public void onNext(BaseTResp<Void> voidBaseTResp) {
                        // Only error code 0 reports success. Any other code produces no view
                        // callback, so the popup stays open and the button stays enabled.
                        if(voidBaseTResp.getErrcode()==0){
                            getIBaseView().tousuSuccess();
                        }
                    }
                });
    }


    @Override
    public void getReason() {
        HttpFactory.getCommonApi().getReasonList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<List<TousuReasonResp>>>() {
                    @Override
                    public void onNext(BaseTResp<List<TousuReasonResp>> listBaseTResp) {
                        // The data is passed on without checking the error code and may be null.
                        getIBaseView().getReasonSuccess(listBaseTResp.getData());
                    }
                });
    }
}

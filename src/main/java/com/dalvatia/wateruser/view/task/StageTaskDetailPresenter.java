/*
 * Sends the staged task detail and claim requests through HttpFactory's common API. Results are
 * observed on the Android main thread and passed to the view according to errcode.
 */
package com.dalvatia.wateruser.view.task;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenter;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.StageTaskDetailResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.net.HttpFactory;

import rx.android.schedulers.AndroidSchedulers;

public class StageTaskDetailPresenter extends BasePresenter<StageTaskDetailContract.IStageTaskDetailView> implements StageTaskDetailContract.IStageTaskDetailPresenter {

    public StageTaskDetailPresenter(StageTaskDetailContract.IStageTaskDetailView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void getStageTaskDetail(int id) {
        HttpFactory.getCommonApi().getStageDetail(id).observeOn(AndroidSchedulers.mainThread()).subscribe(new YSubscriber<BaseTResp<StageTaskDetailResp>>() {
            @Override
            public void onNext(BaseTResp<StageTaskDetailResp> stageTaskDetailRespBaseTResp) {
                // Only errcode 0 forwards data to getSuccess; for any other code this method makes
                // no view call of its own.
                if(stageTaskDetailRespBaseTResp.getErrcode()==0){
                    getIBaseView().getSuccess(stageTaskDetailRespBaseTResp.getData());
                }
            }
        });
    }

    @Override
    public void reciverTask(int id) {
        HttpFactory.getCommonApi().reciverStageTask(id).observeOn(AndroidSchedulers.mainThread()).subscribe(new YSubscriber<BaseTResp<Void>>() {
            @Override
            public void onNext(BaseTResp<Void> voidBaseTResp) {
                // Any nonzero errcode is reported as a claim failure, so the view still hides its
                // wait dialog.
                if(voidBaseTResp.getErrcode()==0){
                    getIBaseView().reciverSuccess();
                }else{
                    getIBaseView().reciverFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The view is told of the failure after YSubscriber's own error handling, so a
                // network error also ends the wait dialog.
                super.onError(e);
                getIBaseView().reciverFail();
            }
        });
    }
}

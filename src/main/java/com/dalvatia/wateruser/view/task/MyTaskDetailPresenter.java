/*
 * Sends task-detail requests through HttpFactory's common API and delivers results to the view on
 * the Android main thread. Most handlers forward data only when errcode is 0 and otherwise stay
 * silent. postTask also reports postFail on a nonzero code or an error. getDetail chains into
 * getMyTaskDetail after a successful load. giveUpTask and shenSuTask report success on any
 * delivered response without checking errcode.
 */
package com.dalvatia.wateruser.view.task;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenter;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.MyTaskDetailResp;
import com.dalvatia.wateruser.bean.TaskDetailResp;
import com.dalvatia.wateruser.bean.UploadResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.net.HttpFactory;

import rx.android.schedulers.AndroidSchedulers;

public class MyTaskDetailPresenter extends BasePresenter<MyTaskDetailContract.IMyTaskDetailView> implements MyTaskDetailContract.IMyTaskDetailPresenter{

    public MyTaskDetailPresenter(MyTaskDetailContract.IMyTaskDetailView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void getMyTaskDetail(int id) {
        // observeOn moves the callbacks to the main thread so the view can update UI directly.
        HttpFactory.getCommonApi().getMyTaskDetail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<MyTaskDetailResp>>() {
                    @Override
                    public void onNext(BaseTResp<MyTaskDetailResp> response) {
                        // A nonzero errcode drops the response and makes no view callback.
                        if(response.getErrcode() == 0){
                            getIBaseView().getMyDetailSuccess(response.getData());
                        }
                    }
                });
    }

    @Override
    public void getDetail(int id) {
        HttpFactory.getCommonApi().getTaskDetail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<TaskDetailResp>>() {
                    @Override
                    public void onNext(BaseTResp<TaskDetailResp> response) {
                        if (response.getErrcode() == 0){
                            getIBaseView().getDetailSuccess(response.getData());
                            // The follow-up request uses the view's getId(), not this method's id
                            // argument. It starts only after getDetailSuccess has returned.
                            getMyTaskDetail(getIBaseView().getId());
                        }
                    }
                });
    }

    @Override
    public void getUploadToken(final String path) {
        HttpFactory.getCommonApi()
                .getUploadToken()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<UploadResp>>() {
                    @Override
                    public void onNext(BaseTResp<UploadResp> response) {
                        if(response.getErrcode() == 0){
                            // path was captured as final and is handed back alongside the token.
                            getIBaseView().getTokenSuccess(response.getData().getUploadToken(),path);
                        }
                    }
                });
    }

    @Override
    public void postTask(int id, String img) {

        HttpFactory.getCommonApi()
                .postTask(id,img)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<Void>>() {
                    @Override
                    public void onNext(BaseTResp<Void> response) {
                        // A nonzero errcode leads to postFail, and so does a transport error
                        // through onError below.
                        if (response.getErrcode() == 0){
                            getIBaseView().postSuccess();
                        }else{
                            getIBaseView().postFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // YSubscriber's own error handling runs first, then the view is told the
                        // post failed.
                        super.onError(e);
                        getIBaseView().postFail();
                    }
                });
    }

    @Override
    public void giveUpTask(int id) {
        HttpFactory.getCommonApi().giveUpTask(id).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<Void>>() {
                    @Override
                    public void onNext(BaseTResp<Void> response) {
                        // There is no errcode check, so any delivered response reaches
                        // giveUpSuccess; errors are left to YSubscriber's onError.
                        getIBaseView().giveUpSuccess();
                    }
                });
    }

    @Override
    public void shenSuTask(int id) {
        HttpFactory.getCommonApi().shenSu(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<Void>>() {
                    @Override
                    public void onNext(BaseTResp<Void> response) {
                        // Same pattern as giving up: any delivered response counts as a successful
                        // appeal, whatever its errcode.
                        getIBaseView().shensuSuccess();
                    }
                });
    }
}

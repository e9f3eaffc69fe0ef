/*
 * Sends the task detail and claim requests through HttpFactory's common API. Results are observed
 * on the Android main thread and reported to the view according to errcode.
 */
package com.dalvatia.wateruser.view.task;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenter;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.ReciveCommTaskResp;
import com.dalvatia.wateruser.bean.TaskDetailResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.net.HttpFactory;

import rx.android.schedulers.AndroidSchedulers;

public class TaskDetailPresenter extends BasePresenter<TaskDetailContract.ITaskDetailView> implements TaskDetailContract.ITaskDetailPresenter {
    public TaskDetailPresenter(TaskDetailContract.ITaskDetailView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void getDetail(int id) {
        HttpFactory.getCommonApi().getTaskDetail(id).observeOn(AndroidSchedulers.mainThread()).subscribe(new YSubscriber<BaseTResp<TaskDetailResp>>() {
            @Override
            public void onNext(BaseTResp<TaskDetailResp> taskDetailRespBaseTResp) {
                // Only errcode 0 passes the data to getDetailSuccess. Other codes make no view
                // call here, so the fields stay empty and mDetailResp stays null.
                if(taskDetailRespBaseTResp.getErrcode()==0){
                    getIBaseView().getDetailSuccess(taskDetailRespBaseTResp.getData());
                }
            }
        });
    }

    @Override
    public void commitTask(int id) {
        HttpFactory.getCommonApi().confirmTask(id).observeOn(AndroidSchedulers.mainThread()).subscribe(new YSubscriber<BaseTResp<ReciveCommTaskResp>>() {
            @Override
            public void onNext(BaseTResp<ReciveCommTaskResp> reciveCommTaskRespBaseTResp) {
                // A successful claim passes its receive response to commitTaskSuccess, which reads
                // the receive task from it for the next screen. Any nonzero errcode is reported as
                // a failure.
                if(reciveCommTaskRespBaseTResp.getErrcode()==0){
                    getIBaseView().commitTaskSuccess(reciveCommTaskRespBaseTResp.getData());
                }else{
                    getIBaseView().commitTaskFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The view is told of the failure after YSubscriber's own error handling, so a
                // network error also closes the wait dialog.
                super.onError(e);
                getIBaseView().commitTaskFail();
            }
        });
    }
}

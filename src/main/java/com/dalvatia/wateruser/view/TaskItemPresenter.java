/*
 * Fetches the filter options and the task list for the task-list view, and both replies are
 * observed on the main thread. Every load-more call issues the same list request, carrying the
 * view's current filter string from getScreenData. List replies go with their errcode to
 * RecycleViewDataUtil.loadSuccess along with this presenter. Filter options reach the view only
 * when errcode is 0.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenterRecycle;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.TaskItemResp;
import com.dalvatia.wateruser.bean.TaskScreenResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.util.RecycleViewDataUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class TaskItemPresenter extends BasePresenterRecycle<TaskItemContract.ITaskItemView,TaskItemResp> implements TaskItemContract.ITaskItemPresenter{


    public TaskItemPresenter(TaskItemContract.ITaskItemView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void doLoadMoreReq(int currentPage, final int pageSize) {
           // Every page, first or later, sends the identical request built in getTaskList.
           getTaskList();
    }
    /**
     * 获取筛选
     */
    @Override
    public void getScreen() {
        HttpFactory.getCommonApi().getTaskScreenList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<List<TaskScreenResp>>>() {
                @Override
                public void onNext(BaseTResp<List<TaskScreenResp>> listBaseTResp) {
                    // A non-zero errcode produces no callback, so the view keeps its previous
                    // options.
                    if (listBaseTResp.getErrcode()==0){
                        getIBaseView().getScreenSuccess(listBaseTResp.getData());
                    }
                }
             });
    }
    @Override
    public void getTaskList() {
        // getScreenData returns the comma-separated excluded ids, or "" when nothing is excluded,
        // and the other two arguments are fixed at 0 and 1.
        HttpFactory.getCommonApi().getTaskList(0,1,getIBaseView().getScreenData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<List<TaskItemResp>>>() {
                    @Override
                    public void onNext(BaseTResp<List<TaskItemResp>> listBaseTResp) {
                        // The errcode is not checked here; RecycleViewDataUtil gets the code, the
                        // list and this presenter.
                        RecycleViewDataUtil.loadSuccess(listBaseTResp.getErrcode(),listBaseTResp.getData(),TaskItemPresenter.this);
                    }
                });

    }

}

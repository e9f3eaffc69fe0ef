/*
 * Loads a cursor-paged task list and the task filter options for a recycler view. The first page
 * is requested with cursor 0, and each later page is requested with the id of the last item the
 * view's adapter already holds. Replies are observed on the Android main thread. List replies go
 * with their error code to RecycleViewDataUtil.loadSuccess together with this presenter. Filter
 * options reach the view only when errcode is 0.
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

public class TaskHighItemPresenter extends BasePresenterRecycle<TaskHighItemContract.ITaskHighItemView,TaskItemResp> implements TaskHighItemContract.ITaskHighItemPresenter{


    public TaskHighItemPresenter(TaskHighItemContract.ITaskHighItemView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void doLoadMoreReq(int currentPage, final int pageSize) {
        //currentPage 第一页
        if (currentPage==1){
            // Page 1 always starts from cursor 0, whatever the adapter holds.
            getHighList(0);
        }else {//每次拿到最后一个item的id
            int index=0;
            // When the adapter or its data list is null, no request is made for this page.
            if (getIBaseView().getTaskAdapter()!=null){
                if (getIBaseView().getTaskAdapter().getData()!=null){
                    // index is the item count, so index-1 is the last row; with 20 rows loaded,
                    // the cursor is the id of the item at position 19.
                    index=getIBaseView().getTaskAdapter().getData().size();
                    getHighList(getIBaseView().getTaskAdapter().getData().get(index-1).getId());
                }
            }
        }
    }

    /**
     * The filter comes from the view's getExceptTypeId() on every call, so a changed filter applies
     * from the next request on.
     */
    @Override
    public void getHighList(int cusor) {
        // The cursor is the second argument, and the other two numeric arguments are fixed at 0.
        HttpFactory.getCommonApi().getTaskHighList(0,cusor,0,getIBaseView().getExceptTypeId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<List<TaskItemResp>>>() {
                    @Override
                    public void onNext(BaseTResp<List<TaskItemResp>> listBaseTResp) {
                        // No errcode check happens here; the code, the list and this presenter are
                        // all handed to RecycleViewDataUtil, which decides the outcome.
                        RecycleViewDataUtil.loadSuccess(listBaseTResp.getErrcode(),listBaseTResp.getData(),TaskHighItemPresenter.this);
                    }
                });

    }
    @Override
    public void getScreen() {
        HttpFactory.getCommonApi().getTaskScreenList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<List<TaskScreenResp>>>() {
                    @Override
                    public void onNext(BaseTResp<List<TaskScreenResp>> listBaseTResp) {
                        // Replies with a non-zero errcode are dropped without calling the view.
                        if (listBaseTResp.getErrcode()==0){
                            getIBaseView().getScreenSuccess(listBaseTResp.getData());
                        }
                    }
                });
    }

}

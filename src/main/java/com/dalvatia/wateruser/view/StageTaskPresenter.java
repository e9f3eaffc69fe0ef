/*
 * Loads stage tasks page by page with a cursor: the first page asks with cursor 0, and later pages
 * pass the id of the last item already in the view's adapter. Responses come back on the main
 * thread and are passed, with their error code, to RecycleViewDataUtil.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenterRecycle;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.StageTaskResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.util.RecycleViewDataUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class StageTaskPresenter extends BasePresenterRecycle<StageTaskContract.IStageTaskView, StageTaskResp> implements StageTaskContract.IStageTaskPresenter {

    public StageTaskPresenter(StageTaskContract.IStageTaskView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void doLoadMoreReq(int currentPage, int pageSize) {
        // Example: page 1 calls getStageTask(0, 0); if the adapter holds items whose last id is
        // 57, the next page calls getStageTask(57, 0).
        if (currentPage == 1) {
            getStageTask(0, 0);
        } else {
            // No request is made when the adapter or its data is missing.
            if (getIBaseView().getStageAdapter() != null && getIBaseView().getStageAdapter().getData() != null) {
                int size = getIBaseView().getStageAdapter().getData().size();
                getStageTask(getIBaseView().getStageAdapter().getData().get(size - 1).getId(), 0);
            }
        }
    }

    @Override
    public void getStageTask(int cursor, int role) {
        HttpFactory.getCommonApi().getStageList(cursor, role)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<List<StageTaskResp>>>() {
                    @Override
                    public void onNext(BaseTResp<List<StageTaskResp>> listBaseTResp) {
                        RecycleViewDataUtil.loadSuccess(listBaseTResp.getErrcode(),
                                listBaseTResp.getData(), StageTaskPresenter.this);
                    }
                });
    }
}

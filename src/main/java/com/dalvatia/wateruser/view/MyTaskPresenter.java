/*
 * Fetches the user's tasks filtered by the view's current state and hands the result to
 * RecycleViewDataUtil along with the response's own error code. Each load-more request repeats the
 * same fetch, which carries only the state string.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenterRecycle;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.MyTaskResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.util.RecycleViewDataUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MyTaskPresenter extends BasePresenterRecycle<MyTaskContract.IMyTaskView, MyTaskResp>
        implements MyTaskContract.IMyTaskPresenter {
    public MyTaskPresenter(MyTaskContract.IMyTaskView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void doLoadMoreReq(int currentPage, int pageSize) {
        // Page arguments are not forwarded; every load calls getMyTaskList with 0.
        getMyTaskList(0);
    }

    @Override
    public void getMyTaskList(int cursor) {
        HttpFactory.getCommonApi()
                .getMyTaskList(getIBaseView().getState())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<List<MyTaskResp>>>() {

                    @Override
                    public void onNext(BaseTResp<List<MyTaskResp>> baseTResp) {
                        // errcode is passed straight through, whereas the message presenter checks
                        // it and then passes 0.
                        RecycleViewDataUtil.loadSuccess(baseTResp.getErrcode(), baseTResp.getData(), MyTaskPresenter.this);
                    }

                });
    }
}

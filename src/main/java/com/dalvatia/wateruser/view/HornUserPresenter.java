/*
 * Loads the invite screen's data from the common API and observes results on the Android main
 * thread, so callbacks may touch views. Both subscriptions go through addSubscription. List
 * results flow to RecycleViewDataUtil, and header results go straight to the view.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenterRecycle;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.InviteMainResp;
import com.dalvatia.wateruser.bean.MyInviteResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.util.RecycleViewDataUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class HornUserPresenter extends BasePresenterRecycle<HornUserContract.IHornUserView, MyInviteResp> implements HornUserContract.IHornUserPresenter {
    public HornUserPresenter(HornUserContract.IHornUserView iBaseView) {
        super(iBaseView);
    }

    /**
     * Ignores currentPage and pageSize, so every load-more request fetches the whole invite list
     * again.
     */
    @Override
    public void doLoadMoreReq(int currentPage, int pageSize) {
        getInviteList();
    }

    @Override
    public void getInviteList() {
        addSubscription(HttpFactory.getCommonApi().getInviteList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<List<MyInviteResp>>>() {
                    @Override
                    public void onNext(BaseTResp<List<MyInviteResp>> listBaseTResp) {
                        // Leaves the list update to RecycleViewDataUtil.loadSuccess, handing it
                        // the errcode, the list and this presenter.
                        RecycleViewDataUtil.loadSuccess(listBaseTResp.getErrcode(), listBaseTResp.getData(),HornUserPresenter.this);
                    }
                }));
    }

    @Override
    public void getInviteMain() {
        addSubscription(HttpFactory.getCommonApi().getInviteMain()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<InviteMainResp>>() {
                    @Override
                    public void onNext(BaseTResp<InviteMainResp> inviteMainRespBaseTResp) {
                        // Passes the response data straight to the view's getInviteMainSuccess.
                        HornUserPresenter.this.getIBaseView().getInviteMainSuccess(inviteMainRespBaseTResp.getData());
                    }
                }));
    }
}

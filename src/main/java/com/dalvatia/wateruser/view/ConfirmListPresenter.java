/*
 * Loads the withdrawal list with cursor paging, plus its total, both filtered by the view's type.
 * doLoadMoreReq picks the cursor from the adapter's last item. getConfirmList fetches that page
 * and forwards it only on errcode 0. Request errors switch the list to its load-more failed state.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenterRecycle;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.ConfirmListResp;
import com.dalvatia.wateruser.bean.ConfirmSumResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.util.RecycleViewDataUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ConfirmListPresenter extends BasePresenterRecycle<ConfirmListContract.IConfirmListView, ConfirmListResp> implements ConfirmListContract.IConfirmListPresenter {

    public ConfirmListPresenter(ConfirmListContract.IConfirmListView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void doLoadMoreReq(int currentPage, int pageSize) {
        // Page 1 always starts at cursor 0 whatever the adapter already holds, so a refresh
        // reloads from the top.
        if (currentPage == 1) {
            getConfirmList(0);
        } else {
            // No adapter or no data means there is no last id to continue from, so the method
            // returns without a request.
            if (getIBaseView().getConfirmAdapter() == null) {
                return;
            }
            if (getIBaseView().getConfirmAdapter().getData() == null) {
                return;
            }
            // 以当前列表最后一条的id作为下一页游标
            int listCount = getIBaseView().getConfirmAdapter().getData().size();
            // Example: rows with ids 40, 35 and 31 give cursor 31 for the next page.
            getConfirmList(getIBaseView().getConfirmAdapter().getData().get(listCount - 1).getId());
        }
    }

    @Override
    public void getConfirmList(int cursor) {
        // getType is read each time a request is made, so the view's type must be set before the
        // first load.
        HttpFactory.getCommonApi().getConfirmList(cursor,getIBaseView().getType()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new YSubscriber<BaseTResp<List<ConfirmListResp>>>() {
                    @Override
                    public void onNext(BaseTResp<List<ConfirmListResp>> listBaseTResp) {
                        // A non-zero errcode reaches onError as the converter's error. Code 0 is
                        // passed because the check has already passed.
                        if(listBaseTResp.getErrcode()==0) {
                            RecycleViewDataUtil.loadSuccess(0, listBaseTResp.getData(), ConfirmListPresenter.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs the shared subscriber handling first. The list is
                        // then told that loading more failed.
                        super.onError(e);
                        showLoadMoreFailedView();
                    }
                });
    }

    @Override
    public void getSum() {
        HttpFactory.getCommonApi().getConfirmSum(getIBaseView().getType()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new YSubscriber<BaseTResp<ConfirmSumResp>>() {
                    @Override
                    public void onNext(BaseTResp<ConfirmSumResp> confirmSumRespBaseTResp) {
                        // Only errcode 0 updates the total. Other codes leave the shown text as it
                        // was.
                        if(confirmSumRespBaseTResp.getErrcode()==0){
                            // getData must be non-null whenever errcode is 0, since getSum is
                            // called on it directly.
                            getIBaseView().getSumSuccess(confirmSumRespBaseTResp.getData().getSum());
                        }
                    }
                });
    }
}

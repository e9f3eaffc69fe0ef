/*
 * Loads pages of coin records with cursor paging. doLoadMoreReq picks the cursor and the endpoint.
 * The cursor is 0 for the first page, or the id of the adapter's last item for later pages, and
 * the endpoint follows the view's type. getList fetches that page and, on the main thread, hands
 * the response to RecycleViewDataUtil.loadSuccess.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenterRecycle;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.CoinDetailResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.net.RequestUrl;
import com.dalvatia.wateruser.util.RecycleViewDataUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class CoinDetailPresenter extends BasePresenterRecycle<CoinDetailContract.ICoinDetailView, CoinDetailResp> implements CoinDetailContract.ICoinDetailPresenter {

    public CoinDetailPresenter(CoinDetailContract.ICoinDetailView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void doLoadMoreReq(int currentPage, int pageSize) {
        if (currentPage == 1) {
            // Type 1 reads WATERDETAIL_URL and any other type reads RELEASE__COIN_DETAIL_URL.
            // Cursor 0 starts from the top.
            getList(0,getIBaseView().getType()==1? RequestUrl.WATERDETAIL_URL:RequestUrl.RELEASE__COIN_DETAIL_URL);
        } else {
            // Without an adapter or its data there is no last item to page from, so the request is
            // skipped.
            if (getIBaseView().getCoinAdapter() == null) {
                return;
            }
            if (getIBaseView().getCoinAdapter().getData() == null) {
                return;
            }
            // 以当前列表最后一条的id作为下一页游标
            int listCount = getIBaseView().getCoinAdapter().getData().size();
            // Example: with 20 rows whose last id is 87, the next request is getList(87, url).
            getList(getIBaseView().getCoinAdapter().getData().get(listCount - 1).getId(),getIBaseView().getType()==1? RequestUrl.WATERDETAIL_URL:RequestUrl.RELEASE__COIN_DETAIL_URL);
        }
    }

    @Override
    public void getList(int cusor,String url) {
        // Results are observed on the main thread because onNext leads to list view updates.
        HttpFactory.getCommonApi().getWaterDetailList(cusor,url).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new YSubscriber<BaseTResp<List<CoinDetailResp>>>() {
                    @Override
                    public void onNext(BaseTResp<List<CoinDetailResp>> listBaseTResp) {
                        // The errcode is passed along as received, with no check here, so
                        // loadSuccess sees the raw code.
                        RecycleViewDataUtil.loadSuccess(listBaseTResp.getErrcode(), listBaseTResp.getData(), CoinDetailPresenter.this);
                    }
                });
    }
}

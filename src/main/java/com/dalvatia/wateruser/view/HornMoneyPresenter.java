/*
 * Reads water-coin detail records from the server and turns those of type 2 and 3 into display
 * strings for a paged list. doLoadMoreReq starts each list page with an empty row list. getList
 * may call itself several times with that same list until it holds pageSize rows or the server
 * page is short, and then hands the rows to RecycleViewDataUtil.loadSuccess. mCursor is shared
 * across these nested requests and across list pages.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenterRecycle;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.CoinDetailResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.net.RequestUrl;
import com.dalvatia.wateruser.util.RecycleViewDataUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 推广收益列表：水币明细中的下级分成（类型 2）和推广奖励（类型 3）行，按明细的游标分页，每页 pageSize 行收益
 */
public class HornMoneyPresenter extends BasePresenterRecycle<HornMoneyContract.IHornMoneyView, String> implements HornMoneyContract.IHornMoneyPresenter {
    /**
     * 已读过的最后一条明细的id，作为下一页游标
     */
    private int mCursor;

    public HornMoneyPresenter(HornMoneyContract.IHornMoneyView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void doLoadMoreReq(int currentPage, int pageSize) {
        // Page 1 requests from cursor 0, so a refresh starts over. Later pages resume from the
        // last detail consumed.
        getList(currentPage == 1 ? 0 : mCursor, pageSize, new ArrayList<String>());
    }

    /**
     * 从游标起读明细，收够 pageSize 行收益或读到明细末尾才交给列表，这样列表按页数判断是否还有更多
     */
    private void getList(int cursor, final int pageSize, final List<String> rows) {
        HttpFactory.getCommonApi().getWaterDetailList(cursor, RequestUrl.WATERDETAIL_URL).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new YSubscriber<BaseTResp<List<CoinDetailResp>>>() {
                    @Override
                    public void onNext(BaseTResp<List<CoinDetailResp>> listBaseTResp) {
                        // A null body counts as an empty page. That ends the loop at once and
                        // passes on whatever rows were already collected.
                        List<CoinDetailResp> page = listBaseTResp.getData() == null ? new ArrayList<CoinDetailResp>() : listBaseTResp.getData();
                        for (CoinDetailResp detail : page) {
                            // Breaking here leaves mCursor on the last detail actually consumed.
                            // The details after it are requested again for the next list page
                            // instead of being skipped.
                            if (rows.size() == pageSize) {
                                break;
                            }
                            // The cursor moves over every detail, including types that are not
                            // shown, so hidden records are not fetched again.
                            mCursor = detail.getId();
                            if (detail.getType() == 2 || detail.getType() == 3) {
                                // Example: desc "A" and money 5 give the row "A  +5水币".
                                rows.add(detail.getDesc() + "  +" + detail.getMoney() + "水币");
                            }
                        }
                        // A further request is made only when the answer succeeded, rows are still
                        // short and the server page was full. Example: with pageSize 10, a page of
                        // 10 details holding 3 of type 2 asks again from the last id. A server
                        // page smaller than pageSize, or a non-zero errcode, ends the chain.
                        if (listBaseTResp.getErrcode() == 0 && rows.size() < pageSize && page.size() == pageSize) {
                            getList(mCursor, pageSize, rows);
                        } else {
                            // The errcode goes through unchanged, so loadSuccess sees a failure
                            // even when some rows were already collected.
                            RecycleViewDataUtil.loadSuccess(listBaseTResp.getErrcode(), rows, HornMoneyPresenter.this);
                        }
                    }
                });
    }
}

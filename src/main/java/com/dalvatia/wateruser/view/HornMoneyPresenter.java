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
 * 推广收益列表：水币明细中的下级分成（类型 2）和推广奖励（类型 3）行，按明细的游标分页
 */
public class HornMoneyPresenter extends BasePresenterRecycle<HornMoneyContract.IHornMoneyView, String> implements HornMoneyContract.IHornMoneyPresenter {
    /**
     * 上一页明细最后一条的id，作为下一页游标
     */
    private int mCursor;

    public HornMoneyPresenter(HornMoneyContract.IHornMoneyView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void doLoadMoreReq(int currentPage, int pageSize) {
        HttpFactory.getCommonApi().getWaterDetailList(currentPage == 1 ? 0 : mCursor, RequestUrl.WATERDETAIL_URL).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new YSubscriber<BaseTResp<List<CoinDetailResp>>>() {
                    @Override
                    public void onNext(BaseTResp<List<CoinDetailResp>> listBaseTResp) {
                        List<String> rows = new ArrayList<>();
                        if (listBaseTResp.getData() != null) {
                            for (CoinDetailResp detail : listBaseTResp.getData()) {
                                mCursor = detail.getId();
                                if (detail.getType() == 2 || detail.getType() == 3) {
                                    rows.add(detail.getDesc() + "  +" + detail.getMoney() + "水币");
                                }
                            }
                        }
                        RecycleViewDataUtil.loadSuccess(listBaseTResp.getErrcode(), rows, HornMoneyPresenter.this);
                    }
                });
    }
}

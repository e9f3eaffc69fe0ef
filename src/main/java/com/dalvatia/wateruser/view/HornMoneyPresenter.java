package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenterRecycle;
import com.dalvatia.wateruser.util.RecycleViewDataUtil;

import java.util.ArrayList;

/**
 * 推广收益列表。后台没有收益接口，所以每次都回一个空列表（列表显示无数据）
 */
public class HornMoneyPresenter extends BasePresenterRecycle<HornMoneyContract.IHornMoneyView, String> implements HornMoneyContract.IHornMoneyPresenter {
    public HornMoneyPresenter(HornMoneyContract.IHornMoneyView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void doLoadMoreReq(int currentPage, int pageSize) {
        RecycleViewDataUtil.loadSuccess(0, new ArrayList<String>(), this);
    }
}

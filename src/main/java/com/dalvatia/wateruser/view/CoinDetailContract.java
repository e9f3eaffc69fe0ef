/*
 * Links the coin record list view, which supplies its adapter and type, to a presenter that
 * fetches cursor pages from a URL.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.IBaseViewRecycle;
import com.dalvatia.wateruser.bean.CoinDetailResp;

public interface CoinDetailContract {

    interface ICoinDetailView extends IBaseViewRecycle<CoinDetailResp> {
        CoinDetailAdapter getCoinAdapter();
        int getType();
    }

    interface ICoinDetailPresenter {
        void getList(int cusor, String url);
    }

}

/*
 * Pairs the withdrawal summary screen with its presenter. The presenter fetches the total and
 * sends withdrawals, then reports back through getSumSuccess and waterTixianSuccess.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.IBaseView;
import com.dalvatia.wateruser.bean.WaterCoinDetailResp;

/**
 * @描述 确认收益
 */
public interface ConfirmDetailContract {
    interface IConfirmDetailView extends IBaseView<String> {
        void getSumSuccess(WaterCoinDetailResp waterCoinDetailResp);
        boolean getIsWater();
        void waterTixianSuccess();
    }

    interface IConfirmDetailPresenter {
        void getSum();
        void waterTixian();
    }

}

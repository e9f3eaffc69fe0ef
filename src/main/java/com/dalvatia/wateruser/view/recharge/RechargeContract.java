/*
 * Declares both sides of the recharge screen. The presenter starts each request, and the view
 * receives each result through a matching success callback; only the transaction-number recharge
 * also has a failure callback.
 */
package com.dalvatia.wateruser.view.recharge;

import com.calralia.quicklibrary.comm.base.mvp.IBaseView;
import com.dalvatia.wateruser.bean.ChargeQrcodeResp;
import com.dalvatia.wateruser.bean.HowChargeResp;
import com.dalvatia.wateruser.bean.WxPayResp;

public interface RechargeContract {

    interface IRechargeView extends IBaseView<String> {
        void getPaySuccess(WxPayResp wxPayResp);

        void getChargeQrcodeSuccess(ChargeQrcodeResp chargeQrcodeResp);

        void getHowChargeSuccess(HowChargeResp howChargeResp);

        void aliCodeChargeSuccess();

        void aliCodeChargeFail();
    }

    interface IRechargePresenter {

        void getPayInfo(String price);

        void getChargeCode();

        void getHowCharge();

        void aliCodeCharge(String num);
    }
}

/*
 * Pairs the registration screen's callbacks with the presenter's network steps: SMS code,
 * register, login, and the WeChat token then profile lookup.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.IBaseView;
import com.dalvatia.wateruser.bean.WxUserInfoResp;

public interface RegisterContract {

    interface IRegisterView extends IBaseView<String> {

        void getSmsSuccess();

        void getSmsFail();

        void registerSuccess();

        void getWxInfoSuccess(WxUserInfoResp wxUserInfoResp);


    }

    interface IRegisterPresenter {

        void getSms(String mobile);

        /**
         * openid, unionid, sex, nickname and headImgUrl come from the WeChat profile.
         */
        void register(String phone, String password, String smsCode, String inviteCode, String openid, String unionid, int sex, String nickname, String headImgUrl);

        void login(String phone, String pwd);

        void getWxToken(String code);

        void getWxUserInfo(String access_token, String openid);
    }

}

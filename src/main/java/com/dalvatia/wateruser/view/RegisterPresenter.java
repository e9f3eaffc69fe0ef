/*
 * Runs each registration step as a network call whose result is observed on the Android main
 * thread, so view callbacks run on the UI thread. Two chains exist: getWxToken feeds its token and
 * openid into getWxUserInfo, which hands the profile to the view; register on success calls login
 * with the same phone and password, which caches the login result and reports registerSuccess.
 * getSms reports success or failure to the view.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenter;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.LoginResp;
import com.dalvatia.wateruser.bean.WxTokenResp;
import com.dalvatia.wateruser.bean.WxUserInfoResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.net.HttpFactory;

import rx.android.schedulers.AndroidSchedulers;

public class RegisterPresenter extends BasePresenter<RegisterContract.IRegisterView> implements RegisterContract.IRegisterPresenter {
    public RegisterPresenter(RegisterContract.IRegisterView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void getSms(String mobile) {
        HttpFactory.getCommonApi().getSms(mobile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<Void>>() {
                    @Override
                    public void onNext(BaseTResp<Void> voidBaseTResp) {
                        // errcode 0 means success; any other code, like a transport error, reports
                        // getSmsFail so the view re-enables the send button.
                        if (voidBaseTResp.getErrcode() == 0) {
                            getIBaseView().getSmsSuccess();
                        } else {
                            getIBaseView().getSmsFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getIBaseView().getSmsFail();
                    }
                });
    }

    @Override
    public void register(String phone, String password, String smsCode, String inviteCode, String openid, String unionid, int sex, String nickname, String headImgUrl) {
        HttpFactory.getCommonApi().register(phone, password, smsCode, inviteCode, openid, unionid, sex, nickname, headImgUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<Void>>() {
                    @Override
                    public void onNext(BaseTResp<Void> voidBaseTResp) {
                        if (voidBaseTResp.getErrcode() == 0) {
                            // Logs in right after sign-up with the same credentials;
                            // registerSuccess is reported only once that login succeeds.
                            login(phone, password);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the wait dialog is hidden after the subscriber's own error
                        // handling.
                        super.onError(e);
                        getIBaseView().hideWaitDialog();
                    }
                });
    }

    @Override
    public void login(String phone, String pwd) {
        HttpFactory.getCommonApi().login(phone, pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<LoginResp>>() {
                    @Override
                    public void onNext(BaseTResp<LoginResp> loginRespBaseTResp) {
                        if (loginRespBaseTResp.getErrcode() == 0) {
                            // The login data is cached in CacheData before registerSuccess opens
                            // the next screen.
                            CacheData.setLoginResp(loginRespBaseTResp.getData());
                            getIBaseView().registerSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getIBaseView().hideWaitDialog();
                    }
                });
    }

    @Override
    public void getWxToken(String code) {
        HttpFactory.getCommonApi().getWxToken(code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<WxTokenResp>>() {
                    @Override
                    public void onNext(BaseTResp<WxTokenResp> wxTokenRespBaseTResp) {
                        // The token response's access token and openid are passed straight to the
                        // profile lookup.
                        getWxUserInfo(wxTokenRespBaseTResp.getData().getAccess_token(), wxTokenRespBaseTResp.getData().getOpenid());
                    }
                });
    }

    @Override
    public void getWxUserInfo(String wx_token, String openid) {
        // wx_token is the access token obtained by getWxToken.
        HttpFactory.getCommonApi().getWxUserInfo(wx_token, openid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<WxUserInfoResp>>() {
                    @Override
                    public void onNext(BaseTResp<WxUserInfoResp> wxUserInfoRespBaseTResp) {
                        // The profile is handed to the view, which stores it and continues the
                        // registration.
                        getIBaseView().getWxInfoSuccess(wxUserInfoRespBaseTResp.getData());
                    }
                });
    }

}

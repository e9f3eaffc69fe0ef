/*
 * Sends login and token requests through HttpFactory's common API and handles replies on the
 * Android main thread. A login with errcode 0 stores the returned data in CacheData before telling
 * the view, so screens opened from loginSuccess can read it. Every login outcome closes the wait
 * dialog the view opened.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenter;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.LoginResp;
import com.dalvatia.wateruser.bean.WxTokenResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.net.HttpFactory;

import rx.android.schedulers.AndroidSchedulers;

public class LoginPresenter extends BasePresenter<LoginContract.ILoginView> implements LoginContract.ILoginPresenter {

    public LoginPresenter(LoginContract.ILoginView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void login(String phone, String pwd) {
        HttpFactory.getCommonApi()
                .login(phone, pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<LoginResp>>() {
                    @Override
                    public void onNext(BaseTResp<LoginResp> loginRespBaseTResp) {
                        // Zero is the success code; any other value only closes the dialog,
                        // leaving the user on the login screen.
                        if(loginRespBaseTResp.getErrcode() == 0){
                            CacheData.setLoginResp(loginRespBaseTResp.getData());
                            LoginPresenter.this.hideWaitDialog();
                            LoginPresenter.this.getIBaseView().loginSuccess();
                        }else{
                            LoginPresenter.this.hideWaitDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs YSubscriber's own error handling before the dialog is
                        // closed.
                        super.onError(e);
                        LoginPresenter.this.hideWaitDialog();
                    }
                });
    }

    @Override
    public void getWxToken(String code) {
        // Posts the code to getWxToken and observes the reply on the main thread.
        HttpFactory.getCommonApi()
                .getWxToken(code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<WxTokenResp>>() {
                    @Override
                    public void onNext(BaseTResp<WxTokenResp> wxTokenRespBaseTResp) {

                    }
                });
    }
}

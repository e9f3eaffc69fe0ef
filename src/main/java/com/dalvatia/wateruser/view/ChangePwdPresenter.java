/*
 * Sends the change-password and SMS-code requests through the common API and reports back to the
 * view on the main thread. changePwd reports success for any response that reaches onNext and
 * closes the waiting dialog on error. getSms checks the response's error code and turns both a
 * non-zero code and an error into getSmsFail.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenter;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.net.HttpFactory;

import rx.android.schedulers.AndroidSchedulers;

public class ChangePwdPresenter extends BasePresenter<ChangePwdContract.IChangePwdView> implements ChangePwdContract.IChangePwdPresenter {

    public ChangePwdPresenter(ChangePwdContract.IChangePwdView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void changePwd(String username, String newPwd, String code) {
        HttpFactory.getCommonApi()
                .changePwd(username, newPwd, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<Void>>() {
                    @Override
                    public void onNext(BaseTResp<Void> baseTResp) {
                        getIBaseView().changeSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs first, and then the waiting dialog opened on
                        // submit is closed.
                        super.onError(e);
                        hideWaitDialog();
                    }

                });
    }

    @Override
    public void getSms(String phone) {
        HttpFactory.getCommonApi()
                .getSms(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<Void>>() {
                    @Override
                    public void onNext(BaseTResp<Void> voidBaseTResp) {

                        // Code 0 starts the countdown in the view; any other code re-enables the
                        // button.
                        if (voidBaseTResp.getErrcode() == 0) {
                            getIBaseView().getSmsSuccess();
                        } else {
                            getIBaseView().getSmsFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An error also re-enables the code button so the user can retry.
                        getIBaseView().getSmsFail();
                    }
                });
    }
}

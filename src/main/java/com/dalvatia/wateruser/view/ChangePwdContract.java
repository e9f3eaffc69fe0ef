package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.IBaseView;

/**
 * Pairs the change-password presenter actions, submitting a new password and requesting an SMS
 * code, with the view callbacks that receive their results.
 */
public interface ChangePwdContract {

    interface IChangePwdPresenter {

        void changePwd(String username, String newPwd, String code);

        void getSms(String phone);
    }

    interface IChangePwdView extends IBaseView<String>
    {
        void changeSuccess();

        void getSmsSuccess();

        void getSmsFail();
    }
}

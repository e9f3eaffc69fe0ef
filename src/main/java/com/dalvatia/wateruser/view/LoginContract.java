/*
 * Declares the login screen contract: the view learns of a successful login, and the presenter
 * handles password login and a token request from a code.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.IBaseView;

public interface LoginContract {

    public interface ILoginView extends IBaseView<String> {
        void loginSuccess();
    }

    public interface ILoginPresenter {
        void login(String phone, String pwd);

        void getWxToken(String code);
    }

}

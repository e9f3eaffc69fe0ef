package com.calralia.quicklibrary.comm.base.mvp;

import android.content.Context;

import com.calralia.quicklibrary.comm.view.CustomProgressDialog;

/**
 * View side of the presenter contract: it shows the wait dialog with a default or custom message,
 * reports load success with data of type M or failure with a message, and provides a Context.
 */
public interface IBaseView<M> {
    boolean isSetRefreshHead();

    CustomProgressDialog showWaitDialog(String customProgressDialogMessage);

    CustomProgressDialog showWaitDialog();

    void hideWaitDialog();


    void loadFail(String message);

    void loadSuccess(M data);


    Context getContext();

    /**
     * 获得showWaitDialog显示的文字，需要子类自己赋值
     */
    String getCustomProgressDialogMessage();

}

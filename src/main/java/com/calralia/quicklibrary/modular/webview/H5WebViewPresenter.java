/*
 * Presenter for the web screen; it only passes its view to BasePresenter and adds no logic.
 */
package com.calralia.quicklibrary.modular.webview;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenter;

public class H5WebViewPresenter extends BasePresenter<H5WebViewContract.IH5WebViewView> implements H5WebViewContract.IH5WebViewPresenter {

    public H5WebViewPresenter(H5WebViewContract.IH5WebViewView iBaseView) {
        super(iBaseView);
    }
}

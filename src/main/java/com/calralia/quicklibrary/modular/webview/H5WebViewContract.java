/*
 * MVP contract: an empty presenter role and a view that also reports its current URL.
 */
package com.calralia.quicklibrary.modular.webview;

import com.calralia.quicklibrary.comm.base.mvp.IBaseView;

public interface H5WebViewContract {
    interface IH5WebViewPresenter{

    }

    interface IH5WebViewView extends IBaseView<String> {

        String getUrl();

    }

}

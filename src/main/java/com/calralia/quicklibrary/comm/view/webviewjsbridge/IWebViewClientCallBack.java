/*
 * Hooks a WebView host implements to hear page start, page finish and load errors, and to decide
 * link handling. H5WebViewActivity sets one on its BridgeWebView and forwards finish events to its
 * own hook.
 */
package com.calralia.quicklibrary.comm.view.webviewjsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 与WebViewClient有关的前端
 * 回调接口
 */

public interface IWebViewClientCallBack {

    void onReceivedError(WebView view, int errorCode, String description,
                         String failingUrl);

    /**
     * 开始加载网页
     */
    void onPageStarted(WebView webView, String url, Bitmap bitmap);

    /**
     * 网页加载结束
     */
    void onPageFinished(WebView view, String url);

    /**
     * 覆盖(点击)网页中的链接，手机也要处理时
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    /**
     * 链接新打开webview
     */
    boolean shouldNewWebview(String url);

}

/*
 * Screen that loads a URL from its launch Intent into a BridgeWebView, with a progress bar and a
 * title header. actionToActivity builds the Intent. onBeforeSetContentLayout reads the title, URL
 * and flag, and initView wires up the clients and starts the load. The back key and the header's
 * left button step back through web history, but close the screen on pages that match totalUrl or
 * loadUrl. Lifecycle callbacks pause, resume and release the WebView.
 */
package com.calralia.quicklibrary.modular.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.calralia.quicklibrary.BaseAppConfig;
import com.calralia.quicklibrary.BaseBussConstant;
import com.calralia.quicklibrary.R;
import com.calralia.quicklibrary.comm.base.BaseActivity;
import com.calralia.quicklibrary.comm.util.StringUtil;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.calralia.quicklibrary.comm.view.webviewjsbridge.BridgeWebView;
import com.calralia.quicklibrary.comm.view.webviewjsbridge.DefaultHandler;
import com.calralia.quicklibrary.comm.view.webviewjsbridge.IWebViewClientCallBack;

public class H5WebViewActivity extends BaseActivity<String, H5WebViewPresenter> implements H5WebViewContract.IH5WebViewView {

    /**
     * Starts as the normalized launch URL; getUrl later overwrites it with the WebView's current
     * URL.
     */
    private String mUrl;
    private String mTitle;
    private boolean mLeftOnClickFinish;
    private ProgressBar progress;
    private BridgeWebView webView;
    /**
     * Any page whose URL contains this text is treated as an exit point by both back paths.
     */
    private String loadUrl = "service.example/gjservice.do";
    private static final String SUCCESS_APP_TO_H5 = "{result:1}";
    private static final String ERROR_APP_TO_H5 = "{result:0}";
    /**
     * Fixed copy of the normalized launch URL for the back checks, since mUrl can change.
     */
    private String totalUrl;

    private final String TAG = BaseAppConfig.PACKGE_MARK + H5WebViewActivity.class.getSimpleName();
    private final int MSG_PRO = 2;

    /**
     * Sets the progress bar from msg.arg1 for MSG_PRO messages and ignores other codes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PRO:
                    progress.setProgress(msg.arg1);
                    break;
            }
        }
    };

    @Override
    public String getToolBarTitle() {
        // A null title in the Intent shows as an empty header title.
        return mTitle == null ? "" : mTitle;
    }

    public static Intent actionToActivity(Context context, String title, String url) {
        // Defaults leftOnClickFinish to false, so the left button walks web history first.
        return actionToActivity(context, title, url, false);
    }

    public static Intent actionToActivity(Context context, String title, String url, boolean leftOnClickFinish) {
        Intent intent = new Intent(context, H5WebViewActivity.class);
        intent.putExtra(BaseBussConstant.LINSI_TITLE, title);
        intent.putExtra(BaseBussConstant.LINSI_CONTENT, url);
        intent.putExtra(BaseBussConstant.LINSI_CONTENT_1, leftOnClickFinish);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.comm_webview_activity;
    }

    @Override
    public void onBeforeSetContentLayout() {
        mUrl = getIntent().getStringExtra(BaseBussConstant.LINSI_CONTENT);
        mTitle = getIntent().getStringExtra(BaseBussConstant.LINSI_TITLE);
        mLeftOnClickFinish = getIntent().getBooleanExtra(BaseBussConstant.LINSI_CONTENT_1, false);
        // Requires a URL extra, because contains on null throws. A URL containing "http" anywhere,
        // even only in its query, is kept as is; any other URL gets an https scheme prefix.
        if (!mUrl.contains("http")) mUrl = "https://" + mUrl;
        totalUrl = mUrl;
        super.onBeforeSetContentLayout();
    }

    @Override
    public void initView(View view) {

        progress = findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        webView = findViewById(R.id.comm_wVi);

        // Handlers and clients are installed before loadUrl, so the first page's callbacks reach
        // them.
        initRegisterHandler();
        initWebView();

        webView.loadUrl(mUrl);

        // Unlike the back key, this button honours mLeftOnClickFinish and also closes the screen
        // when there is no history. Example: with the flag false and two pages loaded, where the
        // current URL matches neither totalUrl nor loadUrl, goBack shows the earlier page.
        mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回到起始页面时直接关闭，否则返回WebView的上一页面
                if (mLeftOnClickFinish || !webView.canGoBack()) finish();
                else if (webView.getUrl().contains(totalUrl)
                        || webView.getUrl().contains(loadUrl)) finish();
                else webView.goBack();
            }
        });
    }

    @Override
    public void initPresenter() {
        mPresenter = new H5WebViewPresenter(this);
    }

    @Override
    public String getUrl() {
        // Side effect: refreshes mUrl to the page currently shown. Before the WebView has a URL,
        // the launch URL is returned.
        if (StringUtil.isNotEmpty(webView.getUrl())) mUrl = webView.getUrl();
        return mUrl;
    }


    private void initRegisterHandler() {

    }

    private void initWebView() {
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient() {

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String AcceptType, String capture) {
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String AcceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Updates the bar on every progress report; onPageFinished hides it again.
                progress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setiWebViewClientCallBack(new IWebViewClientCallBack() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Routes to the protected hook below, so subclasses can react to finished loads.
                H5WebViewActivity.this.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public boolean shouldNewWebview(String url) {
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                // Shows the bar again for each new page, since onPageFinished hides it.
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }

        });

        final WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // Wide viewport together with overview mode zooms pages out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    /**
     * Subclasses that override this should call super, or the bar stays visible after loading.
     */
    protected void onPageFinished(WebView view, String url) {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void loadSuccess(String baseResp) {
        LogUtil.i(TAG, baseResp);
        // A non-empty response is treated as a URL and loaded in the same WebView.
        if (!StringUtil.isEmpty(baseResp)) webView.loadUrl(baseResp);
    }

    @Override
    public void loadFail(String msg) {

    }

    public BridgeWebView getWebView() {
        return webView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled here only when the WebView has history; otherwise the key goes to
        // super.onKeyDown. mLeftOnClickFinish is not consulted here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            LogUtil.e(TAG, webView.getUrl());
            LogUtil.e(TAG, totalUrl);
            if (webView.getUrl().contains(totalUrl)
                    || webView.getUrl().contains(loadUrl)) {
                finish();
            } else webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers acts on every WebView in the process, not only this one; onResume resumes
        // them.
        webView.pauseTimers();
        if (this.isFinishing()) {
            // When the screen is closing, loading a blank page stops the current page's work
            // before destroy.
            webView.loadUrl("about:blank");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            // Child views are removed before destroy; after destroy the WebView must not be used
            // again.
            webView.removeAllViews();
            webView.destroy();
        }
        // Drops pending progress messages so the handler does not touch the bar after destroy.
        mHandler.removeMessages(MSG_PRO);
    }

}

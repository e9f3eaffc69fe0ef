/*
 * Connects page JavaScript and Java through a message bridge. After every page load it injects a
 * script that defines window.WebViewJavascriptBridge and calls back into Java through the
 * NativeSide object registered as _BridgeNative. Java sends JSON messages into the page with
 * loadUrl, and a message that carries a callbackId gets its reply routed back to the matching
 * CallBackFunction. Messages from the page go to mDefaultHandler on the main thread. Java messages
 * sent before the first page finishes wait in mStartupMessages and are flushed at that point.
 */
package com.calralia.quicklibrary.comm.view.webviewjsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带 JS 桥的 WebView
 * 每页加载完注入 window.WebViewJavascriptBridge（init(handler) / send(data, callback)）；
 * 网页发来的消息交给 DefaultHandler 处理，send 发往网页的消息在页面加载完之前先排队
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    /**
     * The script returns at once if the bridge already exists. Native messages that arrive before
     * the page calls init are queued and delivered in order once init sets the handler. Page
     * callbacks get ids js_cb_1, js_cb_2 and so on, and each is called once and then deleted.
     */
    private static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},uid=0,handler=null,queue=[];"
            + "function deliver(m){handler(m.data,function(r){if(m.callbackId)_BridgeNative.respond(m.callbackId,r==null?'':String(r));});}"
            + "window.WebViewJavascriptBridge={init:function(h){handler=h;while(queue.length)deliver(queue.shift());},"
            + "send:function(d,cb){var id='';if(cb){id='js_cb_'+(++uid);cbs[id]=cb;}_BridgeNative.send(d==null?'':String(d),id);},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var f=cbs[m.responseId];delete cbs[m.responseId];if(f)f(m.responseData);}"
            + "else if(handler)deliver(m);else queue.push(m);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})()";

    /**
     * Replies still pending for Java sends, keyed by java_cb_ id; each entry is removed when its
     * reply arrives.
     */
    private final Map<String, CallBackFunction> mResponseCallbacks = new HashMap<>();
    /**
     * Non-null only until the first onPageFinished; after that, send dispatches directly.
     */
    private List<JSONObject> mStartupMessages = new ArrayList<>();
    private BridgeHandler mDefaultHandler = new DefaultHandler();
    private IWebViewClientCallBack mIWebViewClientCallBack;
    /**
     * Counter behind the callback ids; the first id is java_cb_1.
     */
    private long mUniqueId;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // This name must match the _BridgeNative used inside BRIDGE_JS.
        addJavascriptInterface(new NativeSide(), "_BridgeNative");
        setWebViewClient(new BridgeWebViewClient());
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    public void setiWebViewClientCallBack(IWebViewClientCallBack callBack) {
        mIWebViewClientCallBack = callBack;
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("data", data);
            if (responseCallback != null) {
                // Only sends with a callback get an id, so the page replies only to those.
                String callbackId = "java_cb_" + (++mUniqueId);
                mResponseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException ignored) {
        }
        if (mStartupMessages != null) mStartupMessages.add(message);
        else dispatchMessage(message);
    }

    private void dispatchMessage(JSONObject message) {
        // The JSONObject's text is a valid JavaScript object literal, e.g.
        // {"data":"hi","callbackId":"java_cb_1"}.
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + message + ");");
    }

    /**
     * 网页一侧调用的方法（在 JavaBridge 线程上，转到主线程处理）
     */
    private class NativeSide {

        @JavascriptInterface
        public void send(final String data, final String callbackId) {
            // post hands the work to the view's UI thread, so both the handler and the loadUrl for
            // the reply run there.
            post(new Runnable() {
                @Override
                public void run() {
                    mDefaultHandler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String responseData) {
                            // The script passes an empty id when the page gave no callback, so no
                            // reply is sent.
                            if (callbackId == null || callbackId.isEmpty()) return;
                            JSONObject response = new JSONObject();
                            try {
                                response.put("responseId", callbackId);
                                response.put("responseData", responseData);
                            } catch (JSONException ignored) {
                            }
                            dispatchMessage(response);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String responseData) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Because the entry is removed here, a repeated or unknown id finds nothing
                    // and is ignored.
                    CallBackFunction function = mResponseCallbacks.remove(callbackId);
                    if (function != null) function.onCallBack(responseData);
                }
            });
        }
    }

    private class BridgeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without a callback object this returns false and the WebView loads the URL itself.
            // Otherwise it returns true when either callback method claims the URL, and
            // shouldOverrideUrlLoading is skipped once shouldNewWebview returns true.
            return mIWebViewClientCallBack != null && (mIWebViewClientCallBack.shouldNewWebview(url)
                    || mIWebViewClientCallBack.shouldOverrideUrlLoading(view, url));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mIWebViewClientCallBack != null) mIWebViewClientCallBack.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Issued on every finish, because a new page starts without the bridge. It goes out
            // before the queued messages so they find the bridge object.
            view.loadUrl(BRIDGE_JS);
            if (mStartupMessages != null) {
                List<JSONObject> messages = mStartupMessages;
                // Cleared before the flush, so any send from here on skips the queue.
                mStartupMessages = null;
                for (JSONObject message : messages) dispatchMessage(message);
            }
            if (mIWebViewClientCallBack != null) mIWebViewClientCallBack.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mIWebViewClientCallBack != null) {
                mIWebViewClientCallBack.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }
}

/*
 * Sends a data string, optionally with a callback for the reply.
 */
package com.calralia.quicklibrary.comm.view.webviewjsbridge;

public interface WebViewJavascriptBridge {
    void send(String data);

    void send(String data, CallBackFunction responseCallback);
}

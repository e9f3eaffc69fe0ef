/*
 * Replies to each page message with a fixed text when a callback is given, and ignores the data.
 */
package com.calralia.quicklibrary.comm.view.webviewjsbridge;

/**
 * 默认处理器：应答网页发来的、没有对应处理器的消息
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}

/*
 * Receives the string reply sent back for one bridge message.
 */
package com.calralia.quicklibrary.comm.view.webviewjsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}

/*
 * Handles one bridge message's data string and replies through the given callback.
 */
package com.calralia.quicklibrary.comm.view.webviewjsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);

}

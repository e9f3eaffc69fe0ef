/*
 * Forwards four log levels to android.util.Log under the caller's tag.
 */
package com.calralia.quicklibrary.comm.util.log;

import android.util.Log;

/**
 * 日志输出，转发到 android.util.Log；是否输出由 LogUtil 决定
 */
public class Logger {

    public void i(String tag, String msg) {
        // String.valueOf turns a null message into "null", since Log throws on a null msg.
        Log.i(tag, String.valueOf(msg));
    }

    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}

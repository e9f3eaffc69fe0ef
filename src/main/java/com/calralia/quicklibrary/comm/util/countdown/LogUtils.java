/*
 * Writes debug messages to the Android log under one fixed tag, gated by a constant DEBUG switch
 * that is on.
 */
package com.calralia.quicklibrary.comm.util.countdown;

import android.util.Log;

class LogUtils {
    private static final String TAG = "CountDown";
    private static final boolean DEBUG = true;
    public static void d(String msg){
        if (DEBUG){
            Log.d(TAG, msg);
        }
    }
}

/*
 * Pairs a countdown interval with a millis value as two public mutable fields, both set by the
 * constructor.
 */
package com.calralia.quicklibrary.comm.util.countdown;

public class CountDownInfo {

    private static final String TAG = CountDownInfo.class.getSimpleName();
    public long countDownInterval;
    public long millis;

    public CountDownInfo(long countDownInterval, long millis) {
        this.countDownInterval = countDownInterval;
        this.millis = millis;
    }
}

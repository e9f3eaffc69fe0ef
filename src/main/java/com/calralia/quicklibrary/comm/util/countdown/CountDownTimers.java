/*
 * Holds the listener interface that CountDownTask calls with the View and its remaining time.
 */
package com.calralia.quicklibrary.comm.util.countdown;

import android.view.View;

/**
 * 倒计时回调的容器
 */
public class CountDownTimers {

    public interface OnCountDownListener {
        /**
         * 每个间隔在主线程回调一次
         *
         * @param millisUntilFinished 距结束的剩余毫秒
         */
        void onTick(View view, long millisUntilFinished);

        /**
         * Called once, on the tick where the remaining time reaches zero or less.
         */
        void onFinish(View view);
    }
}

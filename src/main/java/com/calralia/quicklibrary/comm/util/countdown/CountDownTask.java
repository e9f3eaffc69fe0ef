/*
 * Runs per-View countdowns on the main thread. Each Ticker is a Runnable that compares a fixed end
 * time on the elapsedRealtime clock with now, reports the remainder and posts itself again.
 * mTickers tracks pending tickers, so starting a new countdown on the same view, or calling
 * cancel, can remove their posts.
 */
package com.calralia.quicklibrary.comm.util.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 倒计时任务：按间隔在主线程回调，直到 elapsedRealtime 时间轴上的绝对结束时间
 * 每个 View 同时只有一个倒计时
 */
public class CountDownTask {

    /**
     * Ticks run on the main looper, so listener callbacks may touch views directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Ticker> mTickers = new ArrayList<>();

    public static CountDownTask create() {
        return new CountDownTask();
    }

    /**
     * 倒计时所用的时间基准
     */
    public static long elapsedRealtime() {
        // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes, so end
        // times hold if the user changes the clock.
        return SystemClock.elapsedRealtime();
    }

    /**
     * @param endMillis  结束时间，以 elapsedRealtime() 为基准
     * @param intervalMs 回调间隔
     */
    public CountDownTask until(View view, long endMillis, long intervalMs, CountDownTimers.OnCountDownListener listener) {
        // Iterates over a copy because stop removes entries from mTickers during the loop.
        for (Ticker t : new ArrayList<>(mTickers)) {
            if (Objects.equals(t.view, view)) stop(t);
        }
        Ticker ticker = new Ticker(view, new CountDownInfo(intervalMs, endMillis), listener);
        mTickers.add(ticker);
        // The first tick is posted rather than run, so it fires after the current message
        // completes.
        mHandler.post(ticker);
        return this;
    }

    /**
     * 取消全部倒计时，不回调 onFinish
     */
    public void cancel() {
        for (Ticker t : new ArrayList<>(mTickers)) stop(t);
    }

    private void stop(Ticker ticker) {
        mHandler.removeCallbacks(ticker);
        mTickers.remove(ticker);
        LogUtils.d("cancel " + ticker.view);
    }

    private class Ticker implements Runnable {
        final View view;
        final CountDownInfo info;
        final CountDownTimers.OnCountDownListener listener;

        Ticker(View view, CountDownInfo info, CountDownTimers.OnCountDownListener listener) {
            this.view = view;
            this.info = info;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Remaining time is recomputed from the clock on each tick, so late messages do not
            // add up to drift.
            long remaining = info.millis - elapsedRealtime();
            if (remaining <= 0) {
                // Removed before onFinish, so a listener that starts a new countdown on the same
                // view sees no stale ticker.
                mTickers.remove(this);
                listener.onFinish(view);
            } else {
                listener.onTick(view, remaining);
                // The delay is capped by the remaining time. With an interval of 1000 and 300 ms
                // left, the next tick runs after 300 ms and reaches onFinish.
                mHandler.postDelayed(this, Math.min(info.countDownInterval, remaining));
            }
        }
    }
}

/*
 * Shows toasts from any thread by building them on the main looper. It runs directly when already
 * on that thread and posts through a Handler otherwise. All three entry points share one private
 * show method.
 */
package com.calralia.quicklibrary.comm.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.melmerio.core.AppHolder;

/**
 * Toast 工具类，可在任意线程调用，总在主线程显示
 */
public class ToastUtil {

    /**
     * Bound to the main looper at class load, so posted toasts always run on the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void shortShow(String msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    public static void longShow(String msg) {
        show(msg, Toast.LENGTH_LONG, false);
    }

    /**
     * 屏幕中间显示
     */
    public static void toastInCenter(String msg) {
        show(msg, Toast.LENGTH_SHORT, true);
    }

    private static void show(final String msg, final int duration, final boolean center) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The application context is used, so the toast holds no Activity.
                Toast toast = Toast.makeText(AppHolder.getApplicationContext(), msg, duration);
                if (center) toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        };
        // On the main thread the toast is shown inline, without a post delay.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else sHandler.post(r);
    }
}

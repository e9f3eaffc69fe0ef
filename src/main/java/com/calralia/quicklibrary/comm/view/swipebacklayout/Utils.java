/*
 * Makes an Activity's window translucent so the previous screen shows while swiping back. API 30
 * and later use the public setTranslucent; older versions call a hidden convertToTranslucent
 * through reflection. Any failure is ignored.
 */
package com.calralia.quicklibrary.comm.view.swipebacklayout;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 侧滑返回工具
 */
public class Utils {

    /**
     * 把 Activity 转为透明，滑动时可看到下面的页面；API 30 起有公开方法，之前用反射
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
            return;
        }
        try {
            Class<?> listener = null;
            for (Class<?> c : Activity.class.getDeclaredClasses()) {
                // Looks for the hidden listener type by simple name among Activity's nested
                // classes. If it is absent, the method lookup below fails and the catch ends the
                // call.
                if (c.getSimpleName().equals("TranslucentConversionListener")) listener = c;
            }
            // From API 21 the method also takes ActivityOptions; both arguments are passed as
            // null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method m = Activity.class.getDeclaredMethod("convertToTranslucent", listener, ActivityOptions.class);
                m.setAccessible(true);
                m.invoke(activity, null, null);
            } else {
                Method m = Activity.class.getDeclaredMethod("convertToTranslucent", listener);
                m.setAccessible(true);
                // Wrapping in an Object array makes the single null an argument rather than a null
                // varargs array.
                m.invoke(activity, new Object[]{null});
            }
        } catch (Throwable ignored) {
        }
    }
}

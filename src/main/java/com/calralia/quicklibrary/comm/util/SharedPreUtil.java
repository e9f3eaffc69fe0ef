/*
 * Static read and write helpers over the default SharedPreferences of the application context from
 * AppHolder. Each call looks the preferences up again. Writes use apply.
 */
package com.calralia.quicklibrary.comm.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melmerio.core.AppHolder;

/**
 * SharedPreferences 工具类，使用应用的默认配置文件
 */
public class SharedPreUtil {

    private static SharedPreferences sp() {
        // The application context is used, so callers need no Context of their own.
        return PreferenceManager.getDefaultSharedPreferences(AppHolder.getApplicationContext());
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates memory at once and persists to disk in the background with no success
        // result. A read right after the write sees the new value.
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key yields null.
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}

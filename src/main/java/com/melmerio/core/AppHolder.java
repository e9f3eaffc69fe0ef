/*
 * Holds static state for the whole process: the application context, app name, version name, a
 * shared Gson, a debug flag and a counter. setApplicationContext is the initializer and should run
 * once at startup. Until it does, getGson, getAppName and getVersionName return null, and
 * getApplication and isDebug have no context to work on. It builds sGson from the shared builder,
 * with a Boolean adapter that also accepts numbers and strings.
 */
package com.melmerio.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class AppHolder {

    private final static String LOG_TAG = "AppHolder";

    private static boolean IS_DEBUG_YYT = false;

    //引用计数
    private static int refCount;

    public static boolean isIsDebugYyt() {
        return IS_DEBUG_YYT;
    }

    public static void setIsDebugYyt(boolean isDebugYyt) {
        IS_DEBUG_YYT = isDebugYyt;
    }

    public static int getRefCount() {
        return refCount;
    }

    /**
     * There is no bound: calling reduceRefCount more often than addRefCount drives the count below
     * zero.
     */
    public static void addRefCount() {
        refCount++;
    }

    public static void reduceRefCount() {
        refCount--;
    }

    /**
     * getGsonBuilder hands out this same instance. Settings a caller adds before
     * setApplicationContext runs therefore also reach sGson.
     */
    private static GsonBuilder sGsonBuilder =
            new GsonBuilder().disableHtmlEscaping().
                    setDateFormat(Constant.DATE_FORMAT_DEFAULT);

    public static GsonBuilder getGsonBuilder() {
        return sGsonBuilder;
    }

    protected AppHolder() {
    }

    public static Gson getGson() {
        return sGson;
    }

    private static Gson sGson;
    private static String sAppName;
    public static String getAppName() {
        return sAppName;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static Application getApplication() {
        // The cast succeeds only when the context given to setApplicationContext is an
        // Application.
        return (Application) sApplicationContext;
    }

    public static boolean isDebug() {
        // Tests the debuggable bit of the installed app's flags. IS_DEBUG_YYT is separate and
        // holds only what setIsDebugYyt last stored.
        return (sApplicationContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static volatile Context sApplicationContext;
    /**
     * Reading: a number maps to true when it is non-zero (0 gives false, 2 gives true). A string
     * goes through Boolean.parseBoolean, so only a case-insensitive "true" gives true, and any
     * other token throws. Writing always emits a JSON boolean, never a number.
     */
    private final static TypeAdapter<Boolean> sBooleanAsIntAdapter = new TypeAdapter<Boolean>() {
        @Override public void write(JsonWriter out, Boolean value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }
        @Override public Boolean read(JsonReader in) throws IOException {
            JsonToken peek = in.peek();
            switch (peek) {
                case BOOLEAN:
                    return in.nextBoolean();
                case NULL:
                    in.nextNull();
                    return null;
                case NUMBER:
                    return in.nextInt() != 0;
                case STRING:
                    return Boolean.parseBoolean(in.nextString());
                default:
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }
        }
    };

    private static String sVersionName;
    public static String getVersionName() {
        return sVersionName;
    }

    public static void setApplicationContext(Context applicationContext,String appName) {
        sApplicationContext = applicationContext;
        sAppName = appName;
        // Registered for both Boolean and primitive boolean so that fields of either type use the
        // adapter.
        sGson = sGsonBuilder.registerTypeAdapter(Boolean.class, sBooleanAsIntAdapter)
            .registerTypeAdapter(Boolean.TYPE, sBooleanAsIntAdapter).create();

        try {
            // On NameNotFoundException the trace is printed and sVersionName keeps its earlier
            // value, which is null on the first call.
            sVersionName = sApplicationContext.getPackageManager().getPackageInfo(sApplicationContext.getPackageName(),0).versionName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
    }
}

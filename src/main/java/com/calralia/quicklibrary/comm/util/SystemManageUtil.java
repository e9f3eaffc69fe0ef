/*
 * Static helpers around Android system services and settings. They cover dp conversion, process
 * and package names, the tablet-size check, keyboard and network queries, intents that open
 * settings screens or install an APK, and theme attribute lookup. Most take a Context; the version
 * and package-name helpers read from AppHolder instead.
 */
package com.calralia.quicklibrary.comm.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melmerio.core.AppHolder;

import java.io.File;
import java.util.List;

/**
 * 系统相关工具类
 */
public class SystemManageUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest. For example, 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, cast to 5 instead of the truncated 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getVersionName() {
        String versionName = AppHolder.getVersionName();
        // A null version name becomes an empty string, so callers can concatenate it without
        // checks.
        return versionName == null ? "" : versionName;
    }

    /**
     * 当前进程名
     */
    public static String getCurrentProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This process's pid is matched against the running app processes. A missing service or a
        // null list skips the loop.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) return info.processName;
            }
        }
        // Without a match, API 28 and later ask Application.getProcessName; older versions return
        // null.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
    }

    public static boolean isPad(Context context) {
        // Masks out the size bits of screenLayout. LARGE and XLARGE count as a tablet; SMALL and
        // NORMAL do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 包名的最后一段，如 com.a.b 得 b
     */
    public static String getSimplePackage() {
        String packageName = AppHolder.getApplicationContext().getPackageName();
        // lastIndexOf returns -1 when there is no dot, so the +1 gives index 0 and the whole name
        // is returned.
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    /**
     * 手机竖屏，平板随传感器旋转
     */
    public static void screenOrientation(Activity activity) {
        // SENSOR lets a tablet follow whatever orientation the sensor reports.
        activity.setRequestedOrientation(isPad(activity) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void hideForcedSoftInput(Context context, View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies the window token. A null view or a missing service does nothing.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 网络是否可用
     */
    public static boolean checkNetWorkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True only when an active network exists and reports connected. This does not prove that
        // a given server is reachable.
        return info != null && info.isConnected();
    }

    /**
     * 打开本应用的详情设置页（权限设置）
     */
    public static void getToSettingActivity(Context context) {
        // A package: URI carrying this app's own package name selects its details screen.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a non-Activity Context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开系统定位设置
     */
    public static void gotoLocationSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * 安装apk，7.0起通过 FileProvider（authority：包名.fileprovider）授权
     */
    public static void installPackageViaIntent(Context context, String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // This MIME type routes the intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 取主题属性：属性指向资源时返回资源id，否则返回属性值（如直接写的颜色值）
     */
    public static int getColorPrimary(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        // With resolveRefs true, references are followed. A resource reference yields a nonzero
        // resourceId; a literal leaves resourceId 0, and data holds the value, such as a packed
        // ARGB color. The same int can therefore carry either kind.
        return typedValue.resourceId != 0 ? typedValue.resourceId : typedValue.data;
    }
}

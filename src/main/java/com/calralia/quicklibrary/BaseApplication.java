/*
 * Sets up process-wide state when the app starts: it registers the application context with
 * AppHolder, then only in the main process stores the tablet flag and the shared corner radius.
 * Every helper here reads the context back through AppHolder, so that registration must come first
 * in onCreate. initOkhttp is not called here; a subclass calls it with its own interceptor to set
 * up OkGo.
 */
package com.calralia.quicklibrary;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.calralia.quicklibrary.comm.util.SystemManageUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.melmerio.core.AppHolder;

import okhttp3.Interceptor;

/**
 * Application基类
 * <p>
 * 创建应用做一些项目相关的初始化设置
 */
public class BaseApplication extends MultiDexApplication {
    /**
     * Stays false in any process other than the main one, since only the main-process branch of
     * onCreate sets it.
     */
    public static boolean _isPad; // 是否是平板
    public static String _packName;//应用包名
    /**
     * Keeps the default 10 until onCreate replaces it in the main process with the pixel size of
     * the space_1 dimension.
     */
    public static int circleRound = 10;  //通用的圆角

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before anything else, because the process lookup, the tablet check and
        // context() all read the context through AppHolder.
        AppHolder.setApplicationContext(getApplicationContext(), "Water");

        //获取当前应用进程的名称
        String processName = SystemManageUtil.getCurrentProcessName(AppHolder.getApplicationContext());
        Log.e(TAG, "onCreategetProcessName：" + processName);
        Log.e(TAG, "init_all_process");

        //只在主进程中初始化
        if (TextUtils.equals(processName, AppHolder.getApplicationContext().getPackageName())) {
            _isPad = SystemManageUtil.isPad(AppHolder.getApplicationContext());
            circleRound = AppHolder.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.space_1);
        }
    }

    private static final String TAG = BaseAppConfig.PACKGE_MARK + BaseApplication.class.getSimpleName();

    public static final int DEFAULT_MILLISECONDS = 15000;      //默认的超时时间


    /**
     * OkGo.init runs before getInstance so the instance has the application. All three timeouts
     * are 15000 ms, which is 15 seconds. Any exception is printed and not rethrown, so setup
     * simply stops.
     */
    protected void initOkhttp(Interceptor netInterceptor) {
        OkGo.init((Application) AppHolder.getApplicationContext());
        try {
            //必须调用初始化
            OkGo okGo = OkGo.getInstance();

            //需要调试的时候写
            if (BaseAppConfig.IS_LOG_OUT) okGo.debug(BaseAppConfig.PACKGE_MARK);

            okGo.setConnectTimeout(DEFAULT_MILLISECONDS).setReadTimeOut(DEFAULT_MILLISECONDS)
                    .setWriteTimeOut(DEFAULT_MILLISECONDS)
                    .setCacheMode(CacheMode.NO_CACHE)
                    .setCacheTime(-1)    //缓存时间,永不过期
                    .setCookieStore(new PersistentCookieStore()) //Cookie持久化存储,如果Cookie不过期,则一直有效
                    .addInterceptor(netInterceptor)
                    .getOkHttpClientBuilder().build();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the same context AppHolder got in onCreate, so it is only ready after onCreate has
     * run.
     */
    public static synchronized Context context() {
        return AppHolder.getApplicationContext();
    }

    public static Resources resources() {
        return AppHolder.getApplicationContext().getResources();
    }



}

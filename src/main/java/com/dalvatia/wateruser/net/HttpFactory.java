/*
 * Builds one shared OkHttpApi the first time it is asked for, then returns that same IHttpApi on
 * every later call.
 */
package com.dalvatia.wateruser.net;

/**
 * <p>
 * 创建网络请求方式
 */
public class HttpFactory {
    private static IHttpApi sOkHttpApi;

    public static IHttpApi getCommonApi() {
        if (sOkHttpApi == null) {
            synchronized (HttpFactory.class) {
                // Checked again under the lock so that two threads that both passed the first
                // check cannot each create an instance.
                if (sOkHttpApi == null) {
                    sOkHttpApi = new OkHttpApi();
                }
            }
        }
        return sOkHttpApi;
    }
}

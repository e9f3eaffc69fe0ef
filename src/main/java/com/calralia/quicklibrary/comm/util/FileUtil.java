/*
 * Closes any Closeable and swallows IOException, so a failing close never propagates to the
 * caller.
 */
package com.calralia.quicklibrary.comm.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 关闭流，忽略 null 与关闭时的异常
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}

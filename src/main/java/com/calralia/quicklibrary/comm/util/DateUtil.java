/*
 * Formats a Date with a caller-supplied SimpleDateFormat pattern in the device's default locale.
 */
package com.calralia.quicklibrary.comm.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

    public static String formatDate(Date date, String pattern) {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}

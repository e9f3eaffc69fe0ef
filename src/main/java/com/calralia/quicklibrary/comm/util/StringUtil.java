/*
 * String checks for null or zero length, plus a generator of random digit strings.
 */
package com.calralia.quicklibrary.comm.util;

import java.util.Random;

/**
 * 字符串工具类
 */
public class StringUtil {

    private static final Random sRandom = new Random();

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Takes any CharSequence, so Editable text from input fields works without calling toString.
     */
    public static boolean isNotEmpty(CharSequence str) {
        return str != null && str.length() > 0;
    }

    /**
     * n 位随机数字
     */
    public static String getRandomNumbers(int n) {
        // Each of the n characters is a digit 0 to 9, and leading zeros are kept. For example, n =
        // 4 can give "0472", and n = 0 gives an empty string.
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append(sRandom.nextInt(10));
        }
        return sb.toString();
    }
}

/*
 * Sends tagged messages at info, debug, warning and error levels to one shared Logger instance.
 * Each level takes either a string tag or an object, whose class name becomes the tag through
 * getTag. Warning messages over 1000 characters are split into 1000-character chunks, and
 * printRequestXml sends multi-line XML through that warning path one line at a time.
 */
package com.calralia.quicklibrary.comm.util.log;

import com.calralia.quicklibrary.BaseAppConfig;
import com.calralia.quicklibrary.comm.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/**
 * 日志工具类
 */
public class LogUtil {

    private static final Logger logger = new Logger();

    /**
     * Print log message informational style
     */
    public static void i(String tag, String msg) {
        logger.i(tag, msg);
    }

    public static void i(Object o, String msg) {
        i(getTag(o), msg);
    }

    /**
     * Print log message debug style
     */
    public static void d(String tag, String msg) {
        logger.d(tag, msg);
    }
    public static void d(Object o, String msg) {
        d(getTag(o), msg);
    }
    public static void w(Object o, String msg) {
        w(getTag(o), msg);
    }

    /**
     * Print log message error style
     */
    public static void e(String tag, String msg) {
            logger.e(tag, msg);

    }

    public static void e(Object o, String msg) {
        e(getTag(o), msg);
    }

    /**
     * 获取log Tag
     */
    private static String getTag(Object o) {
        // getSimpleName is empty for anonymous classes, so the fallback takes the last
        // dot-separated part of the class name and cuts it at the first '$'; for example,
        // a.b.Outer$1 yields Outer. The object must not be null.
        String tag = o.getClass().getSimpleName();
        if (StringUtil.isEmpty(tag)) {
            String[] texts = o.getClass().getName().split("\\.");
            tag = texts[texts.length - 1].split("\\$")[0];
        }
        return tag;
    }

    /**
     * 控制台打印网络请求的xml参数
     */
    public static void printRequestXml(String xml) {
        // Nothing is read or logged unless the global log flag is on.
        if(BaseAppConfig.IS_LOG_OUT) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new StringReader(xml));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line is logged on its own through w, which also splits any line over
                    // 1000 characters.
                    w("request xml:", "request xml:" + line);
                }
            } catch (IOException e) {
                e("LOG_TAG", e.toString());
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Long messages are split into consecutive pieces of 1000 characters. For a 2500-character
     * message the loop runs for i = 0, 1 and 2, giving the ranges 0-1000, 1000-2000 and 2000-2500,
     * with the last end clamped to the length. A null message throws at length().
     */
    public static void w(String tag, String message) {
        if (message.length() > 1000) {
            int maxLogSize = 1000;
            for (int i = 0; i * maxLogSize < message.length(); i++) {
                int start = i * maxLogSize;
                int end = (i + 1) * maxLogSize;
                end = end > message.length() ? message.length() : end;
                logger.w(tag, message.substring(start, end));
            }
        } else {
            logger.w(tag, message);
        }
    }
}

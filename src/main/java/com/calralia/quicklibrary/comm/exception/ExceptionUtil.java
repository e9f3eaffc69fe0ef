/*
 * Appends exception stack traces to a text log file, only while BaseAppConfig.IS_LOG_EXCRPTION_OUT
 * is set. Each trace is wrapped between separator lines and preceded by device and app details.
 * The file name is fixed when an instance is built, so every e call on one instance appends to the
 * same file. Each new instance starts a file named by the device model and the second it was
 * created. Static helpers check for and clear the log directory.
 */
package com.calralia.quicklibrary.comm.exception;

import android.os.Build;
import android.util.Log;

import com.calralia.quicklibrary.BaseAppConfig;
import com.calralia.quicklibrary.comm.util.DateUtil;
import com.calralia.quicklibrary.comm.util.FileUtil;
import com.calralia.quicklibrary.comm.util.SystemManageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.Date;

/**
 * 错误记录工具类
 */
public class ExceptionUtil {
    public static final String TAG = "ExceptionUtil";
    private static final String BLOCK_SEPARATOR = "********** ********** ********** **********\n";
    protected String exceptionFileName;// 错误信息文件的名称

    public ExceptionUtil() {
        exceptionFileName = Build.MODEL + "_"
                + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss") + ".txt";
    }

    /**
     * 记录异常消息
     */
    public void e(Throwable ex) {
        // When logging is off, nothing touches the file system. When the directory or the file
        // cannot be created, the trace is dropped without any message.
        if (BaseAppConfig.IS_LOG_EXCRPTION_OUT) {
            File file = new File(BaseAppConfig.LOG_EXCRPTION_PATH);

            if (!file.exists()) {
                if (!file.mkdirs()) {
                    return;
                }
            }

            ByteArrayOutputStream baos = null;
            PrintStream printStream = null;
            RandomAccessFile dos = null;
            File excFile = new File(BaseAppConfig.LOG_EXCRPTION_PATH
                    + File.separator
                    + exceptionFileName);
            try {
                if (!excFile.exists()) {
                    if (!excFile.createNewFile()) {
                        return;
                    }
                }

                baos = new ByteArrayOutputStream();
                printStream = new PrintStream(baos);
                // The trace is first captured into memory, then turned into a String and back into
                // bytes, using the platform default charset both ways.
                ex.printStackTrace(printStream);
                byte[] data = baos.toByteArray();
                String exception = new String(data);
                dos = new RandomAccessFile(excFile, "rw");
                // Seeking to the current length makes each write append after earlier records
                // instead of overwriting them.
                dos.seek(excFile.length());
                // BLOCK_SEPARATOR already ends in a newline, so the added one leaves a blank line
                // after each separator.
                dos.write((BLOCK_SEPARATOR + "\n").getBytes());
                dos.write((getTerminalInfo() + "\n").getBytes());
                dos.write((exception + "\n").getBytes());
                dos.write((BLOCK_SEPARATOR + "\n").getBytes());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            } finally {
                FileUtil.closeQuietly(printStream);
                FileUtil.closeQuietly(baos);
                FileUtil.closeQuietly(dos);
            }
        }
    }

    /**
     * 私有方法，获取终端信息，包括时间，型号，系统信息
     */
    private String getTerminalInfo() {

        // Builds four lines: the time, the model, the SDK string plus the release after a space,
        // and the app version name.
        String text = "";
        String time = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String model = Build.MODEL;
        String sdk = Build.VERSION.SDK;
        String release = " " + Build.VERSION.RELEASE;
        text = "时间：" + time
                + "\n" + "型号：" + model
                + "\n" + "SDK：" + sdk + release
                + "\n" + "版本号：" + SystemManageUtil.getVersionName();
        return text;
    }

    /**
     * 判断是否存在异常log
     */
    public static boolean isExceptionExist() {
        File file = new File(BaseAppConfig.LOG_EXCRPTION_PATH);
        // True whenever the directory exists, even if it holds no log files.
        return file.exists();
    }

    /**
     * 清除所有异常文件
     */
    public static void clearException() {
        // Removes the log files and then the log path if it exists. Nothing is reported whether
        // deletion succeeds or fails.
        File exceptionFile = new File(BaseAppConfig.LOG_EXCRPTION_PATH);

        if (exceptionFile.exists()) {
            File[] files = exceptionFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            if (exceptionFile.delete()) {
                return;
            }
        }
    }
}

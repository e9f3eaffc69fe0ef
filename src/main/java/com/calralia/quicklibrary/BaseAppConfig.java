/*
 * Holds the app-wide log switches, paging size and storage paths, all built under one root folder
 * named after the app's short package name on external storage. Loading the class runs initFile
 * once, which creates the root folder and most of its sub-folders before any other code uses these
 * paths. The log switches and page size are plain mutable statics that other classes read at run
 * time.
 */
package com.calralia.quicklibrary;

import android.os.Environment;

import com.calralia.quicklibrary.comm.util.SystemManageUtil;
import com.melmerio.core.AppHolder;

import java.io.File;

/**
 * Application配置信息
 * 这里只做基础简单的配置
 */
public class BaseAppConfig {

    //*log的定义
    public static final String PACKGE_MARK = "linsi_"; //log 打印的tag
    /**
     * Read by BaseApplication.initOkhttp, which turns on OkGo debug output tagged with PACKGE_MARK
     * only while this is true.
     */
    public static boolean IS_LOG_OUT = true; //是否输出log
    public static boolean IS_LOG_EXCRPTION_OUT = true;

    public static int LIMIT_COUNT = 20; //每页加载的条数


    //***网速
    public static boolean SHOW_NET_SPEED = true;  // show net speed on status bar

    //应用程序存储根路径
    public static final String FILE_ROOT = Environment.getExternalStorageDirectory() + File.separator + SystemManageUtil.getSimplePackage();
    /**
     * Unlike the other paths this one ends with a separator, so callers append a file name
     * directly; initFile does not create it.
     */
    public static final String DOWN_PATH = FILE_ROOT + File.separator + "attach" + File.separator;//下载附件的文件根目录
    public static final String LOG_ROOT = FILE_ROOT + File.separator + "log";//log文件存储路径
    public static final String LOG_EXCRPTION_PATH = LOG_ROOT + File.separator + "exceptionLog";//异常log文件存储路径

    public static final String ICON_CACHE_ROOT = FILE_ROOT + File.separator + "image";//图片缓存目录
    public static final String IMAGE_IMAGELOADER_ROOT = FILE_ROOT + File.separator + "imageLoader";//缓存目录
    public static final String CLIENT_ROOT = FILE_ROOT + File.separator + "client";//客户端的根目录

    /**
     * AppHolder.getApplication() is called while the class is being initialized, so the
     * application must already be in AppHolder when this class is first loaded; initFile does not
     * create this folder.
     */
    public static final String EXCRPTION_ROOT = File.separator + "data" + Environment.getDataDirectory().getAbsolutePath() + File.separator + AppHolder.getApplication().getPackageName() + File.separator + "errorlog" +File.separator; //崩溃日志保存地址

    //初始化应用程序需要的所有文件路径
    static {
        // Static fields are set in order before this block runs, so every path used by initFile is
        // already built.
        initFile();
    }

    /**
     * Each folder is created only if it is absent, so calling this again is harmless; mkdirs also
     * creates missing parents, and its return value is not checked.
     */
    public static void initFile() {
        File fileDir = new File(FILE_ROOT);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        //缓存文件--Cache file
        File cacheDir = new File(ICON_CACHE_ROOT);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        //log文件--log file
        File logDir = new File(LOG_ROOT);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        //log异常文件--log file
        File logExceptionPath = new File(LOG_EXCRPTION_PATH);
        if (!logExceptionPath.exists()) {
            logExceptionPath.mkdirs();
        }

        //客户端的存储目录--client
        File clientDir = new File(CLIENT_ROOT);
        if (!clientDir.exists()) {
            clientDir.mkdirs();
        }
        //imageloader
        File imageLoaderDir = new File(IMAGE_IMAGELOADER_ROOT);
        if (!imageLoaderDir.exists()) {
            imageLoaderDir.mkdirs();
        }
    }

}

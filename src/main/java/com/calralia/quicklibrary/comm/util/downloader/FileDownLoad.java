/*
 * Keeps the process-wide table of download tasks keyed by a generated fileid, plus one observer
 * per fileid. enqueue validates the URL, derives the file name and save path and stores the task;
 * executeDownload then sends a "start" intent to DownLoadService and marks it unfinished, and
 * delete sends a "cancel" intent. The service reads URL and path back by fileid and reports
 * through the observer map. enqueue must come first, since it stores the Context that
 * executeDownload and delete use.
 */
package com.calralia.quicklibrary.comm.util.downloader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calralia.quicklibrary.BaseAppConfig;
import com.calralia.quicklibrary.comm.util.StringUtil;
import com.calralia.quicklibrary.comm.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FileDownLoad {

    /**
     * The holder class is initialised on first getInstance, so the singleton is created lazily and
     * once.
     */
    private static class FileDownLoadHolder{
        static final FileDownLoad INSTANCE = new FileDownLoad();
    }

    public static FileDownLoad getInstance(){
        return FileDownLoadHolder.INSTANCE;
    }

    /**
     * Clears tasks and observers only; running worker threads are not stopped by this.
     */
    public void init(){
        filesMap.clear();
        downLoadObservers.clear();
    }

    public static class FileDownInfo {
        public String url;
        public String filename;
        public String filepath;
        /**
         * true until executeDownload, so an enqueued but unstarted task is not reported as
         * running.
         */
        public boolean finished = true;
        public boolean notificationVisibility=false;
        public int notifyIcon = 0;
        public String notifyText = "";
    }

    private Map<String, FileDownInfo> filesMap = new HashMap<String, FileDownInfo>();
    private static Map<String, DownLoadObserver> downLoadObservers = new HashMap<String, DownLoadObserver>();

    /**
     * 根据id获取文件的下载路径
     * 
     * @param fileid
     */
    public String getFilepath(String fileid) {
        return filesMap.get(fileid) == null ? "" : filesMap.get(fileid).filepath;
    }

    /**
     * 根据fileid得到文件名
     * 
     * @param fileid
     */
    public String getFilename(String fileid) {
        return filesMap.get(fileid) == null ? "" : filesMap.get(fileid).filename;
    }

    /**
     * 得到下载文件信息
     * 
     * @param fileid
     */
    public FileDownInfo getFileDownInfo(String fileid) {
        return filesMap == null ? null : filesMap.get(fileid);
    }

    /**
     * 如果下载调度完成的话就返回false
     */
    public boolean query(String fileid) {
        // true only while an entry exists and is unfinished: false after enqueue, true after
        // executeDownload, false again once the service sees a final status.
        return !(filesMap.get(fileid) == null || filesMap.get(fileid).finished);
    }

    /**
     * 根据id获取下载路径
     * 
     * @param fileid
     */
    public String getUrl(String fileid) {
        return filesMap.get(fileid) == null ? "" : filesMap.get(fileid).url;
    }

    /**
     * 更新文件下载状态
     * 
     * @param fileid
     *            文件下载编号
     * @param finished
     *            文件状态
     */
    public void updateStatus(String fileid, boolean finished) {
        if (filesMap.get(fileid) != null) {
            filesMap.get(fileid).finished = finished;
        }
    }

    /**
     * 删除一个下载文件
     * 
     * @param fileid
     *            文件id
     */
    public void delete(final String fileid) {
        // The observer is removed before the cancel reaches the thread, so it does not hear the
        // final CANCEL; with no Context from enqueue no intent is sent.
        if (!StringUtil.isEmpty(fileid)) {
            updateStatus(fileid, true);
            unregisterObserver(fileid);
            if (context != null) {
                Intent intent = new Intent(context, DownLoadService.class);
                intent.putExtra("fileid", fileid);// 取消下载，移除任务
                intent.setAction("cancel");
                context.startService(intent);
            }
        }
    }

    /**
     * 删除所有下载任务
     */
    public void deleteAll() {
        Iterator<Map.Entry<String, FileDownInfo>> it = filesMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, FileDownInfo> entry = it.next();
            delete(entry.getKey());
            // Removing through the iterator allows deleting entries during iteration; delete
            // itself leaves filesMap unchanged.
            it.remove();
        }
    }

    public void registerObserver(String fileid, DownLoadObserver observer) {
        downLoadObservers.put(fileid, observer);
    }

    public void unregisterObserver(String fileid) {
        downLoadObservers.remove(fileid);
    }

    public DownLoadObserver getObserver(String fileid) {
        return downLoadObservers.get(fileid);
    }

    private Context context;

    /**
     * 插入下载任务，返回下载文件编号
     * 
     * @param context
     * @param fileDownInfo
     */
    public String enqueue(final Context context, FileDownInfo fileDownInfo) {
        this.context = context;
        String urlString = fileDownInfo.url;
        if (urlString == null) {
            throw new NullPointerException("urlString is null");
        }
        Uri mUri = Uri.parse(urlString);
        String scheme = mUri.getScheme();
        if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
            ToastUtil.shortShow("Can only download HTTP/HTTPS URIs: " + urlString);
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + urlString);
        }
        String fileid = StringUtil.getRandomNumbers(5);
        // Name is the text after the last "=" if one appears past index 0, else after the last
        // "/": ".../get?name=app.apk" and ".../files/app.apk" both give app.apk; split drops
        // trailing empty parts, so ".../dir/" gives dir.
        if (urlString.indexOf("=") > 0) {
            fileDownInfo.filename = urlString.split("=")[urlString.split("=").length - 1];
        } else {
            fileDownInfo.filename = urlString.split("/")[urlString.split("/").length - 1];
        }
        // 保存路径
        File saveFile = new File(BaseAppConfig.CLIENT_ROOT);
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
        fileDownInfo.filepath = BaseAppConfig.CLIENT_ROOT + "/" + fileDownInfo.filename;
        filesMap.put(fileid, fileDownInfo);

        return fileid;
    }

    public void executeDownload(String fileid){
        Intent intent = new Intent(context, DownLoadService.class);
        intent.putExtra("fileid", fileid);
        intent.setAction("start");
        context.startService(intent);
        // Unfinished from here until the service's final status marks it finished again.
        updateStatus(fileid, false);
    }
}

/*
 * Downloads files in the background on one worker thread per fileid, driven by startService
 * intents with action "start" or "cancel". Each thread reads its URL and save path from
 * FileDownLoad, streams the HTTP body to disk, and reports progress to DownloadNotifier and,
 * through a main-thread Handler, to the observer registered for that fileid. When the Handler sees
 * a final status it broadcasts success or error, unregisters the observer and marks the task
 * finished. A task must be enqueued in FileDownLoad before its start intent arrives, or its URL is
 * empty and the run ends in error.
 */
package com.calralia.quicklibrary.comm.util.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.calralia.quicklibrary.comm.util.StringUtil;
import com.calralia.quicklibrary.comm.util.ToastUtil;
import com.calralia.quicklibrary.comm.util.log.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownLoadService extends Service {

    private static final String TAG = DownLoadService.class.getSimpleName();
    /**
     * Read buffer per thread: 100 * 8192 = 819,200 bytes.
     */
    public static final int BUFFER_SIZE = 100 * 8192;
    /**
     * Maps fileid to its worker so a later "cancel" intent can reach that thread's flag.
     */
    private Map<String, DownloadThread> threadMap = new HashMap<String, DownloadThread>();
    /**
     * Created in onCreate, so it uses the main thread's looper; observer callbacks and broadcasts
     * therefore run on the main thread.
     */
    private Handler handler;
    private DownloadNotifier notifier;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.notifier = new DownloadNotifier(this);
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == -1) {
                    ToastUtil.longShow("网络异常，下载无法进行");
                }
                ObserverData data = (ObserverData) msg.obj;
                if (data != null) {
                    // Null when no observer is registered or delete already removed it; the
                    // broadcasts and bookkeeping below still run.
                    DownLoadObserver observer = FileDownLoad.getInstance().getObserver(data.fileid);
                    if (observer != null) {
                        observer.onChange(data.status, data.errorMsg, data.progress);
                    }
                    if (data.status == DownLoadObserver.STATUS_SUCCESS) {// 下载成功
                        Intent intent = new Intent();
                        intent.setAction(DownloadReceiver.ACTION_COMPLETE);
                        intent.putExtra(DownloadReceiver.EXTRA_COMPLETE_PATH, FileDownLoad.getInstance().getFilepath(data.fileid));
                        sendBroadcast(intent);
                    }
                    // Any status other than LOADING is the task's last message; the observer has
                    // already seen it above, so it is unregistered only afterwards.
                    if (data.status != DownLoadObserver.STATUS_LOADING) {// 没有在加载中
                        if (data.status == DownLoadObserver.STATUS_ERROR) {// 下载错误
                            Intent intent = new Intent();
                            intent.setAction(DownloadReceiver.ACTION_ERROR);
                            intent.putExtra(DownloadReceiver.EXTRA_ERROR_MSG, data.errorMsg);
                            sendBroadcast(intent);
                        }
                        unregisterObserver(data.fileid);
                        // Marking finished makes FileDownLoad.query return false for this fileid.
                        FileDownLoad.getInstance().updateStatus(data.fileid, true);
                        LogUtil.i(TAG, data.toString());
                    }
                }
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String fileid = intent.getStringExtra("fileid");
            if (!StringUtil.isEmpty(fileid)) {
                if ("cancel".equals(intent.getAction())) {
                    // 停止这个下载任务
                    DownloadThread thread = threadMap.get(fileid);
                    if (thread != null) {
                        // Only sets the flag; the thread stops before its next read and still
                        // posts a final CANCEL status.
                        thread.cancel();
                    }
                    notifier.cancel(fileid);
                } else if ("start".equals(intent.getAction())) {
                    // 开始下载
                    DownloadThread thread = new DownloadThread(fileid);
                    thread.start();
                    threadMap.put(fileid, thread);
                }
            }
        }
        // The system may recreate the service with a null intent, which the null check above
        // tolerates.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void unregisterObserver(String fileid) {
        FileDownLoad.getInstance().unregisterObserver(fileid);
    }

    private void reportProgress(String fileid, int progress) {
        notifyObservers(fileid, DownLoadObserver.STATUS_LOADING, "", progress);
    }

    /**
     * Runs on the worker thread; a fresh ObserverData per call keeps each queued message's values
     * apart.
     */
    private void notifyObservers(String fileid, int status, String errorMsg, int progress) {
        ObserverData data = new ObserverData();
        data.fileid = fileid;
        data.status = status;
        data.errorMsg = errorMsg;
        data.progress = progress;
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    private class ObserverData {
        String fileid;
        int status;
        String errorMsg;
        int progress;

        @Override
        public String toString() {
            return "ObserverData [fileid=" + fileid + ", status=" + status + ", errorMsg=" + errorMsg + ", progress=" + progress + "]";
        }

    }

    public class DownloadThread extends Thread {
        private String fileid;
        /**
         * volatile so a cancel() made on the main thread is seen by the worker's loop.
         */
        private volatile boolean isCanceled = false;

        public DownloadThread(String fileid) {
            this.fileid = fileid;
        }

        @Override
        public void run() {
            InputStream is = null;
            FileOutputStream fos = null;
            int readTotalLength = 0;
            // Starts as ERROR so any path that reaches no verdict, including an exception, reports
            // an error.
            int status = DownLoadObserver.STATUS_ERROR;
            String errorMsg = null;
            int progress = 0;
            HttpURLConnection connection = null;
            try {
                // An unknown fileid yields an empty URL string, which throws MalformedURLException
                // and ends as an error.
                URL url = new URL(FileDownLoad.getInstance().getUrl(fileid));
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(6 * 1000);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Accept-Language", "zh-CN");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.connect();
                // Only HTTP 200 streams the body; any other code falls to the error message below.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = connection.getInputStream();
                    fos = new FileOutputStream(FileDownLoad.getInstance().getFilepath(fileid));
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int readLength = -1;
                    // -1 when the server sends no length; progress then stays 0 throughout.
                    int fileTotalLength = connection.getContentLength();
                    // The flag is checked before every read, so a cancel stops the loop within one
                    // buffer unless a read blocks.
                    while (!isCancelled() && (readLength = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, readLength);
                        readTotalLength += readLength;
                        // For example 409,600 of 819,200 bytes gives p = 0.5 and progress 50.
                        float p = fileTotalLength > 0 ? ((float) readTotalLength) / fileTotalLength : 0;
                        progress = (int) (100 * p);
                        // One LOADING message per buffer goes to the handler; the notifier itself
                        // drops updates that do not raise the percentage.
                        reportProgress(fileid, progress);
                        notifier.update(fileid, progress);
                    }
                    if (isCancelled()) {
                        notifier.cancel(fileid);
                    }
                    if (fos != null) {
                        fos.flush();
                    }
                }
                // Cancellation outranks the response code, so a cancelled run reports CANCEL even
                // after a 200.
                if (isCancelled()) {
                    status = DownLoadObserver.STATUS_CANCEL;
                } else if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    status = DownLoadObserver.STATUS_SUCCESS;
                } else {
                    errorMsg = connection.getResponseCode() + " " + connection.getResponseMessage();
                }
            } catch (MalformedURLException e) {
                status = DownLoadObserver.STATUS_ERROR;
                errorMsg = e.getMessage();
                LogUtil.e(TAG, e.toString());
            } catch (IOException e) {
                status = DownLoadObserver.STATUS_ERROR;
                errorMsg = e.getMessage();
                LogUtil.e(TAG, e.toString());
            } finally {
                // Runs on every path: disconnect, then close output and input, with close failures
                // only logged.
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    LogUtil.i(TAG, e.toString());
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            LogUtil.i(TAG, e.toString());
                        }
                    }
                }
                // Posted from finally, so every run ends with a SUCCESS, CANCEL or ERROR message
                // that lets the handler finish the task.
                notifyObservers(fileid, status, errorMsg, progress);
            }

        }

        private boolean isCancelled() {
            return isCanceled;
        }

        /**
         * 取消下载
         */
        public void cancel() {
            // Does not interrupt a read in progress; the flag takes effect at the next loop check.
            isCanceled = true;
        }

    }
}

/*
 * Handles download broadcasts: tapping a finished notification passes the saved file path to
 * SystemManageUtil.installPackageViaIntent, tapping one still running shows a toast, and an error
 * broadcast shows its message as a toast. Other actions do nothing here.
 */
package com.calralia.quicklibrary.comm.util.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calralia.quicklibrary.comm.util.SystemManageUtil;
import com.calralia.quicklibrary.comm.util.ToastUtil;

/**
 * Description: 下载完成广播接收器
 */

public class DownloadReceiver extends BroadcastReceiver {
    /**
     * Key used by both the service's completion broadcast and the notifier's tap intent for the
     * saved path.
     */
    public final static String EXTRA_COMPLETE_PATH = "download_filepath";
    public final static String ACTION_COMPLETE = "hauwei.download.action.complete";
    public final static String ACTION_NOTIFY_LOADING = "hauwei.download.action.notify_loading";
    public final static String ACTION_NOTIFY_COMPLETE = "hauwei.download.action.notify_complete";
    public final static String ACTION_ERROR = "hauwei.download.action.error";
    public final static String EXTRA_ERROR_MSG = "extra_error_msg";
    public final static String ACTION_CANCEL = "hauwei.download.action.cancel";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFY_COMPLETE.equals(intent.getAction())) {
            String filename = intent.getStringExtra(DownloadReceiver.EXTRA_COMPLETE_PATH);
            // The path is "" if the task was no longer in FileDownLoad when the notification was
            // drawn.
            SystemManageUtil.installPackageViaIntent(context, filename);
        }else if(ACTION_NOTIFY_LOADING.equals(intent.getAction())){
            ToastUtil.longShow("正在下载中");
        }else if(ACTION_ERROR.equals(intent.getAction())){
            String errorMsg = intent.getStringExtra(DownloadReceiver.EXTRA_ERROR_MSG);
            ToastUtil.longShow(errorMsg);
        }
    }
}

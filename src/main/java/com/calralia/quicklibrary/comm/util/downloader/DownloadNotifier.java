/*
 * Draws one custom-layout progress notification per download, identified by fileid.hashCode(), and
 * remembers the last percentage drawn for each fileid so it redraws only when progress rises.
 * Tapping it broadcasts to DownloadReceiver: a loading action while running, a complete action
 * carrying the file path at 100.
 */
package com.calralia.quicklibrary.comm.util.downloader;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.calralia.quicklibrary.R;

import java.util.HashMap;

/**
 * 通知栏控制助手类
 */
public final class DownloadNotifier {
    public static final int STATUS_FINISH = 1;
    public static final int STATUS_NO_FINISH = 0;
    private Context context;
    private NotificationManager mNotificationManager;
    /**
     * Timestamp shown on every notification; shared by all downloads and reset whenever a 0%
     * update is drawn.
     */
    private long when;
    /**
     * fileid to last drawn percentage; cleared at 100 or on cancel so the next draw for that id
     * always goes through.
     */
    private final HashMap<String, Integer> lastShownProgress = new HashMap<String, Integer>();

    public DownloadNotifier(Context context) {
        this.context = context;
        this.when = System.currentTimeMillis();
        mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void cancel(String fileid) {
        mNotificationManager.cancel(fileid.hashCode());
        lastShownProgress.remove(fileid);
    }

    public void update(String fileid, int progress) {
        if (lastShownProgress.containsKey(fileid)) {
            int preProgress = lastShownProgress.get(fileid);
            // For example a stored 40 skips a new 40 but 41 redraws, so repeated percentages from
            // successive buffers cost nothing.
            if (progress <= preProgress) {
                return;
            }
        }
        lastShownProgress.put(fileid, progress);
        FileDownLoad.FileDownInfo info = FileDownLoad.getInstance().getFileDownInfo(fileid);
        String tickerText = "";
        if(progress == 0){
            when = System.currentTimeMillis();
        }
        int notifyIcon = R.mipmap.ic_launcher;
        if(info != null){
            if(info.notifyIcon != 0){
                notifyIcon = info.notifyIcon;
            }
            // The ticker and title become the task's notifyText plus a running or finished suffix.
            tickerText = info.notifyText;
        }
        if(progress >=100){
            lastShownProgress.remove(fileid);
            tickerText += "下载完成";
        } else {
            tickerText += "下载中";
        }
        // The status-bar icon is always the system download-done icon; notifyIcon appears only
        // inside the custom layout.
        Notification notification = new Notification(android.R.drawable.stat_sys_download_done, tickerText, when);
        Intent intent = new Intent(context, DownloadReceiver.class); 
        intent.setAction(DownloadReceiver.ACTION_NOTIFY_LOADING);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        if(progress >= 100){
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            intent.setAction(DownloadReceiver.ACTION_NOTIFY_COMPLETE);
            intent.putExtra(DownloadReceiver.EXTRA_COMPLETE_PATH, FileDownLoad.getInstance().getFilepath(fileid));
        }
        // Request code 0 for all downloads: intents with the same action match, so
        // FLAG_UPDATE_CURRENT gives them the latest extras.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.comm_upgrade_notification);
        contentView.setImageViewResource(R.id.iv_logo, notifyIcon);
        contentView.setTextViewText(R.id.tv_titleNotification, tickerText);
        contentView.setTextViewText(R.id.tv_progressBarText, "(" + progress + "%)");
        contentView.setProgressBar(R.id.pb_loadNotification, 100, progress, false);
        notification.contentView = contentView;
        mNotificationManager.notify(fileid.hashCode(), notification);
    }
}

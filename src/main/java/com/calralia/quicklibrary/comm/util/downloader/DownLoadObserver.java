package com.calralia.quicklibrary.comm.util.downloader;

public interface DownLoadObserver {
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_CANCEL = 400;
    public static final int STATUS_LOADING = 300;
    public static final int STATUS_ERROR = 500;

    /**
     * 下载状态改变
     * 
     * @param status
     *            具体的状态
     * @param errorMsg
     *            错误信息
     * @param progress
     *            当前进度
     */
    void onChange(int status, String errorMsg, int progress);
}

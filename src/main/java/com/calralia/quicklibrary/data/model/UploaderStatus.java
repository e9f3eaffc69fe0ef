package com.calralia.quicklibrary.data.model;

/**
 * 上传状态
 */
public class UploaderStatus {

    /**
     * 等待上传状态
     */
    public static final int LOADING_WAITING = 0;

    /**
     * 开始上传中
     */
    public static final int LOADING_STARTED = 1;

    /**
     * 上传失败
     */
    public static final int LOADING_FAILED = 2;

    /**
     * 上传成功
     */
    public static final int LOADING_SUCCESS = 3;

}

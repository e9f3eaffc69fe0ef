/*
 * Subclass of NetConnectProgressDialog that only passes the context and theme through.
 */
package com.calralia.quicklibrary.comm.view;

import android.content.Context;

/**
 * 加载等待框（IBaseView.showWaitDialog 返回的对话框）
 */
public class CustomProgressDialog extends NetConnectProgressDialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }
}

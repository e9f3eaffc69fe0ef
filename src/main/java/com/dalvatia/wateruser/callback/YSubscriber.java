/*
 * Base RxJava subscriber whose onCompleted does nothing and whose onError turns failures into
 * toasts. Subclasses supply onNext.
 */
package com.dalvatia.wateruser.callback;

import com.calralia.quicklibrary.comm.util.StringUtil;
import com.calralia.quicklibrary.comm.util.ToastUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

/**
 * @描述：简单的 Subscriber
 */
public abstract class YSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

        // A null error, an empty message, any IOException or a message containing "fail",
        // "timeout", "host" or the listed stream phrases shows the generic network toast. Any
        // other error shows its own message text.
        if (null == e || StringUtil.isEmpty(e.getMessage()) || e.getMessage().toLowerCase().indexOf("fail") != -1 || e instanceof UnknownHostException
                || e.getMessage().toString().contains("Software caused connection abort") || e.getMessage().toString().contains("unexpected end of stream")
                || e.getMessage().toLowerCase().contains("timeout") || e instanceof ConnectException
                || e instanceof SocketTimeoutException || e instanceof SocketException
                || e.getMessage().contains("host") || e instanceof IOException) {

            ToastUtil.shortShow("网络貌似不给力，请检查您的网络设置");
        } else {
            ToastUtil.shortShow(e.getMessage());
        }

    }

    /**
     * Appends str plus a newline to file in UTF-8, creating the file first if it does not exist.
     */
    public void writeToFile(String str, File file) throws IOException {

        if (!file.exists()) {

            file.createNewFile();
        }

        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), "utf-8"));

        bw.write(str + "\n");
        bw.flush();
        bw.close();
    }

}

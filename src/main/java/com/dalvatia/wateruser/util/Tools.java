/*
 * Small static helpers: a global click throttle, saving a bitmap as a JPEG in the public pictures
 * folder and asking the media scanner to index it, and turning bare image paths into URIs with a
 * scheme.
 */
package com.dalvatia.wateruser.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.calralia.quicklibrary.comm.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Tools {
    /**
     * These fields are shared by every caller, so one throttle covers all the buttons that use it.
     */
    static long lastClickTime = 0;
    static long clickInterval = 500;
    public static boolean isDoubleClick(){
        long now = System.currentTimeMillis();
        long interval = now - lastClickTime;
        // Only accepted clicks move lastClickTime. With clicks at 0, 300 and 600 ms, the second is
        // rejected and the third passes because it is 600 ms after the last accepted one.
        if(interval < clickInterval) {
            return true;
        }else {
            lastClickTime = now;
            return false;
        }
    }
    /**
     *  保存图片到相册
     * @param context
     * @param bmp
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片

        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "任务二维码");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // Using the current millisecond time keeps file names distinct between saves.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos=null;
        // A write failure is shown, and no scan broadcast is sent for it.
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            ToastUtil.shortShow("图片保存成功");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.shortShow("图片保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.shortShow("图片保存失败");
            return;
        }finally {
            // This block also runs on the early returns, so the stream is closed whether or not
            // the write failed.
            if(fos!=null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(file.getPath()))));
    }

    public static String getImageUrl(String url)
    {
        String result = url;
        if (url.equals("")) return result;

        if (!(result.startsWith("content://") ||
                result.startsWith("http://") ||
                result.startsWith("https://") ||
                result.startsWith("assets://") ||
                result.startsWith("drawable://") ||
                result.startsWith("file://")))
        {
            result = "file://" + result;
        }

        return result;
    }
}

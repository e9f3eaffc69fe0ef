/*
 * Compresses a bitmap to PNG bytes and can recycle the bitmap afterwards.
 */
package com.dalvatia.wateruser.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的工具
 */
public class Util {

    /**
     * 位图转 PNG 字节（分享缩略图），needRecycle 为 true 时回收位图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // The recycle happens only after compress has copied the pixels into output. The caller
        // must not draw bmp again.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}

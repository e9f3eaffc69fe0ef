/*
 * Adapts the image picker's ImageLoader interface to Glide. displayImage loads a local file path
 * into a view. clearMemoryCache empties Glide's in-memory cache through the application context.
 */
package com.dalvatia.wateruser.widget;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;
import com.melmerio.core.AppHolder;

import java.io.File;

/**
 * 图片选择器用 Glide 加载本地图片
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // path is opened as a file on disk. The image is decoded at width by height and cropped to
        // fill the view.
        Glide.with(activity).load(new File(path)).override(width, height).centerCrop().into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // No activity is passed in here, so the application context is used.
        Glide.get(AppHolder.getApplicationContext()).clearMemory();
    }
}

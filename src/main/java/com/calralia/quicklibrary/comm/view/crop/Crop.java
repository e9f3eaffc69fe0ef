/*
 * Launches a content picker for images from an Activity or a support Fragment. The chosen image
 * comes back in the caller's onActivityResult under the given request code. If no picker app
 * exists, the call only logs.
 */
package com.calralia.quicklibrary.comm.view.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 从相册选取图片，结果通过 onActivityResult 以 requestCode 返回
 */
public class Crop {

    public static void pickImage(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(getImagePicker(), requestCode);
        } catch (ActivityNotFoundException e) {
            Log.e("No image picker found", e);
        }
    }

    /**
     * The Fragment starts the activity, so the result is delivered to that Fragment's
     * onActivityResult.
     */
    public static void pickImage(Context context, Fragment fragment, int requestCode) {
        try {
            fragment.startActivityForResult(getImagePicker(), requestCode);
        } catch (ActivityNotFoundException e) {
            Log.e("No image picker found", e);
        }
    }

    private static Intent getImagePicker() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }
}

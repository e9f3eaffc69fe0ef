package com.melmerio.core.support.utils;

import android.view.Gravity;

import com.calralia.quicklibrary.R;

/**
 * PickerView's animation.
 */

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * Get default animation resource when not defined by the user
     *
     * @param position      dialog's position
     * @param isInAnimation in animation or out animation
     * @return Resource ID of the animation resource to use
     */
    public static int getAnimationResource(int position, boolean isInAnimation) {
        int resId = INVALID;
        // Only Gravity.BOTTOM has an animation; any other position returns INVALID (-1), which
        // callers must check before using it as a resource.
        switch (position) {
            case Gravity.BOTTOM:
                resId = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }
        return resId;
    }
}

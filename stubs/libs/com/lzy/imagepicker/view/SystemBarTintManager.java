// Stand-in for ImagePicker (com.lzy.imagepicker.view.SystemBarTintManager): status-bar tint for API 19-20; a no-op here.
package com.lzy.imagepicker.view;

import android.app.Activity;

public class SystemBarTintManager {
    public SystemBarTintManager(Activity activity) {
    }

    public void setStatusBarTintEnabled(boolean enabled) {
    }

    public void setStatusBarTintColor(int color) {
    }
}

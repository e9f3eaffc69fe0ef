package com.dalvatia.wateruser;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.dalvatia.wateruser.util.Tools;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Robolectric starts this in place of UserApplication (its Test-prefixed name) for each test, as a new process
 * would start the app: the event bus then holds no screen of an earlier test, and Glide (with its disk cache, a
 * singleton of its own) starts afresh in this test's cache dir, not serving an earlier test's images, and the
 * double-tap guard doesn't measure from a tap of an earlier test (whose clock ran ahead of this one's).
 */
public class TestUserApplication extends UserApplication {
    @Override
    public void onCreate() {
        try {
            for (Field f : new Field[]{EventBus.class.getDeclaredField("defaultInstance"),
                    Glide.class.getDeclaredField("glide"), DiskLruCacheWrapper.class.getDeclaredField("wrapper")}) {
                f.setAccessible(true);
                f.set(null, null);
            }
            Field lastClick = Tools.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

package com.dalvatia.wateruser;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Robolectric starts this in place of UserApplication (its Test-prefixed name) for each test, as a new process
 * would start the app: the event bus then holds no screen of an earlier test.
 */
public class TestUserApplication extends UserApplication {
    @Override
    public void onCreate() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

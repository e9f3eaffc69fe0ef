/*
 * Tests SplashActivity's version label and its routing: to LoginActivity without a cached login,
 * to WorkMainActivity with one, and with no network only after seven seconds. setUp starts each
 * test with the backend up and no cached login.
 */
package com.dalvatia.wateruser;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.view.LoginActivity;
import com.dalvatia.wateruser.view.SplashActivity;
import com.dalvatia.wateruser.view.WorkMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the splash shows the version, checks the network and the upgrade, then routes by the cached login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        TestHost.backend();
        CacheData.setLoginResp(null);
    }

    @Test
    public void splashOpensLoginWithoutACachedLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("版本：1.0.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
        TestHost.next(LoginActivity.class);
    }

    @Test
    public void splashOpensTheMainScreenWithACachedLogin() {
        TestHost.loggedIn(1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestHost.next(WorkMainActivity.class);
    }

    @Test
    public void withoutANetworkTheSplashWaitsSevenSecondsThenStillRoutes() {
        // The computation scheduler is replaced with a TestScheduler, so the splash's timer moves
        // only when the test advances this clock.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            Robolectric.buildActivity(SplashActivity.class).setup();
            // For each of the first six seconds, the clock advances one second and the main looper
            // is idled, and still no activity has started.
            for (int second = 1; second <= 6; second++) {
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                shadowOf(Looper.getMainLooper()).idle();
                assertNull("routed after " + second + " s", shadowOf(app).getNextStartedActivity());
            }
            // The seventh second routes, to login because no login is cached.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            TestHost.next(LoginActivity.class);
        } finally {
            // Restores the real schedulers so that other tests are not left on the test clock.
            RxJavaHooks.reset();
        }
    }
}

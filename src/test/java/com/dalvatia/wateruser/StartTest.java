package com.dalvatia.wateruser;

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

import static org.junit.Assert.assertEquals;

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
}

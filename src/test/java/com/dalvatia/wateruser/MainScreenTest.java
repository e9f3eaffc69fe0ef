/*
 * Checks the main screen's bottom tabs for the user and publisher roles, the role switch through a
 * confirm dialog, and the return to login once the session is replaced elsewhere. Location and
 * phone-state permissions are granted in setUp so the home screen does not stop at a permission
 * prompt. tabs() is shared with other tests; it collects each title and asserts that the title has
 * room in the bar.
 */
package com.dalvatia.wateruser;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.view.LoginActivity;
import com.dalvatia.wateruser.view.WorkMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the main screen's tabs for each role, the role switch, and token expiry back to the login. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() {
        TestHost.backend();
        CacheData.setLoginResp(null);
        // the person allowed the home screen's location request on an earlier start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** The titles of the main screen's bottom tabs, in order. */
    static List<String> tabs(Activity main) {
        // The tab layout's first child is the strip of tabs; inside each tab, the first child
        // holds the icon and the title, with the title at index 1.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.comm_tl)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ViewGroup content = (ViewGroup) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0);
            TextView title = (TextView) content.getChildAt(1);
            // under its icon, the title has a height of its own, on one line, inside the bar
            assertTrue(title.getText() + " has no room", title.getHeight() > 0 && title.getLineCount() == 1 && content.getTop() + title.getBottom() <= tabs.getHeight());
            titles.add(title.getText().toString());
        }
        return titles;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void userTabsThenTheRoleSwitchRebuildsThemForThePublisher() {
        TestHost.loggedIn(1);
        WorkMainActivity main = Robolectric.buildActivity(WorkMainActivity.class).setup().get();
        // Role 1 gets five tabs and the 水币 coin label.
        assertEquals(Arrays.asList("首页", "任务", "阶段", "推广", "游戏"), tabs(main));
        assertEquals("水币", text(main, R.id.tv_coin_type));

        TestHost.tap(main.findViewById(R.id.tv_switch));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(TestHost.texts(ask.getWindow().getDecorView()).contains("确定由用户切换到发布商吗？"));
        // Confirming starts a new WorkMainActivity and finishes the old one; the publisher has
        // four tabs, with 发布 in place of 阶段 and no 游戏.
        ask.findViewById(R.id.tv_confirm).performClick();
        WorkMainActivity publisher = TestHost.next(WorkMainActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(Arrays.asList("首页", "任务", "发布", "推广"), tabs(publisher));
        assertEquals("发币", text(publisher, R.id.tv_coin_type));
    }

    @Test
    public void aLoginElsewhereExpiresTheTokenAndTheNextRequestReturnsToLogin() {
        String phone = TestHost.loggedIn(1);
        WorkMainActivity main = Robolectric.buildActivity(WorkMainActivity.class).setup().get();
        // Waiting for the unread badge ensures the home data has loaded before the token is
        // replaced.
        TestHost.waitUntil("the home data and its unread badge", () -> main.findViewById(R.id.tv_msg_num).isShown());
        // A second API login with the same phone is expected to invalidate the token the open
        // screen still holds.
        HttpFactory.getCommonApi().login(phone, "secret1").toBlocking().single();

        TestHost.tap(main.findViewById(R.id.tv_check));
        TestHost.next(LoginActivity.class);
        assertTrue(main.isFinishing());
        // The cached login is cleared on the way back to the login screen.
        assertNull(CacheData.getLoginResp());
        assertEquals("您的帐号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}

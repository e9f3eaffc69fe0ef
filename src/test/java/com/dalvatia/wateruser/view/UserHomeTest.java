/*
 * Robolectric tests of the user's home screen. One checks income and task counts, the unread
 * badge, a banner page and the tutorial link. One checks that daily sign-in is granted only once.
 * One checks that a reported location decides which area-limited tasks can be taken. A shadow
 * Geocoder returns a place chosen by the test, and setUp grants the location and phone-state
 * permissions. The area test publishes two tasks as user 2, then acts as user 1 with a fake GPS
 * fix and checks the area rule through the API and the home's task count.
 */
package com.dalvatia.wateruser.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calralia.quicklibrary.modular.webview.H5WebViewActivity;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.TestHost;
import com.dalvatia.wateruser.bean.CommTaskReleaseResp;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.net.IHttpApi;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

import static com.dalvatia.wateruser.TestHost.home;
import static com.dalvatia.wateruser.TestHost.tap;
import static com.dalvatia.wateruser.TestHost.invite;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the user's home — income and task counts, banner, unread badge, daily sign-in, location report, tutorial. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UserHomeTest.NamedPlaceGeocoder.class)
public class UserHomeTest {
    /** The place name the device's geocoder gives for any fix (Robolectric's own answers per Geocoder instance). */
    @Implements(Geocoder.class)
    public static class NamedPlaceGeocoder {
        /**
         * Static, so every Geocoder instance returns the same list. setUp resets it to empty so a
         * place set by one test does not reach the next.
         */
        static List<Address> answer = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            // Reports the geocoder as present, so code that checks for it goes on to call
            // getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and the limit, and returns the place the test chose.
            return answer;
        }
    }


    @Before
    public void setUp() {
        TestHost.backend();
        CacheData.setLoginResp(null);
        NamedPlaceGeocoder.answer = Collections.emptyList();
        // Granting these permissions up front means the home's location and phone-state code is
        // not stopped by permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Resets the Alipay stub that the area test overrides.
        BackendServer.alipayPaid = tradeNo -> 0;
    }

    @Test
    public void homeShowsTodaysIncomeTheBannerAndTheUnreadBadgeAndOpensTheTutorial() {
        TestHost.loggedIn(1);
        invite(1); // 推广奖励 50 水币 and its message, besides the welcome message
        View home = home(Robolectric.buildActivity(WorkMainActivity.class).setup().get());
        // The 50 here is the single invite reward. The remaining checks run only after this value
        // has loaded.
        TestHost.waitUntil("the home data", () -> "50".equals(text(home, R.id.tv_money_extend)));
        assertEquals("50", text(home, R.id.tv_home_money));
        assertEquals("水币", text(home, R.id.tv_coin_type));
        // No task has been completed yet, so this count is 0.
        assertEquals("0", text(home, R.id.tv_money_complete));
        TestHost.waitUntil("the unread badge", () -> "2".equals(text(home, R.id.tv_msg_num)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_msg_num).getVisibility());

        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.home_banner)).getChildAt(0);
        // The banner is expected to hold three pages. The first page's view is clicked next.
        assertEquals(3, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        H5WebViewActivity advert = TestHost.next(H5WebViewActivity.class);
        assertTrue(TestHost.texts(advert.getWindow().getDecorView()).contains("新手任务，轻松赚水币"));
        // The first banner page opens a web page whose address ends in page/ad-1.
        assertTrue(shadowOf((WebView) advert.findViewById(R.id.comm_wVi)).getLastLoadedUrl().endsWith("page/ad-1"));

        tap(home.findViewById(R.id.fl_xinshou));
        H5WebViewActivity tutorial = TestHost.next(H5WebViewActivity.class);
        assertTrue(TestHost.texts(tutorial.getWindow().getDecorView()).contains("新手教程"));
        assertEquals("http://guide.app.example/",
                shadowOf((WebView) tutorial.findViewById(R.id.comm_wVi)).getLastLoadedUrl());
    }

    @Test
    public void dailySignInIsGrantedOnceADay() {
        TestHost.loggedIn(1);
        View home = home(Robolectric.buildActivity(WorkMainActivity.class).setup().get());
        tap(home.findViewById(R.id.tv_check));
        // Waits on the prefix first, then checks the full text, which grants 20 coins.
        TestHost.waitUntil("the sign-in answer", () -> dialogText().startsWith("签到成功"));
        assertEquals("签到成功，获得20水币", dialogText());
        // Closes the success dialog so that the next latest dialog is the answer to the second
        // tap.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        tap(home.findViewById(R.id.tv_check));
        // Waits until the latest dialog is no longer the success message, meaning the second
        // answer has arrived.
        TestHost.waitUntil("the second sign-in answer", () -> !dialogText().startsWith("签到成功"));
        assertEquals("今天已经签到过了，明天再来吧", dialogText());
        // The button stays enabled, so the once-a-day rule comes from the server's answer and not
        // from disabling the button.
        assertTrue(home.findViewById(R.id.tv_check).isEnabled());
    }

    @Test
    public void locationReportOpensTheTasksOfTheUsersAreaAndTheTakenOneIsCounted() {
        IHttpApi api = HttpFactory.getCommonApi();
        String publisher = TestHost.loggedIn(2);
        // Pays 10 only for this publisher's top-up, which funds the two tasks published below.
        BackendServer.alipayPaid = tradeNo -> tradeNo.equals("area" + publisher) ? 10 : 0;
        api.aliCodeCharge("area" + publisher).toBlocking().single();
        // The two tasks differ only in name, the pair of area arguments and the URL. That is what
        // the area rule is tested on.
        api.addCommTask(101, "广州任务" + publisher, 1, "1", "广州用户关注", "", 0, "0", "4", "401", "https://example.org/gz", "", 10)
                .toBlocking().single();
        api.addCommTask(101, "杭州任务" + publisher, 1, "1", "杭州用户关注", "", 0, "0", "3", "301", "https://example.org/hz", "", 10)
                .toBlocking().single();
        List<CommTaskReleaseResp> published = api.getCommReleaseList(1, 0, "", "", "").toBlocking().single().getData();
        // The release list is newest first, so index 0 is the second task published, the Hangzhou
        // one.
        int hangzhou = published.get(0).getId(), guangzhou = published.get(1).getId();

        // Switches to user 1, who takes tasks from the location reported below.
        TestHost.loggedIn(1);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Enables GPS and sets a current last-known fix, so the location code has a position to
        // report.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address place = new Address(Locale.CHINA);
        place.setAdminArea("浙江省");
        place.setLocality("杭州市");
        place.setSubLocality("西湖区");
        // Together with the fix, this makes the device appear to be in Hangzhou.
        NamedPlaceGeocoder.answer = Collections.singletonList(place);

        View home = home(Robolectric.buildActivity(WorkMainActivity.class).setup().get());
        // the publisher's tasks pass review after 5 s (the server's rule); the Hangzhou one can then be taken
        TestHost.waitUntil("the Hangzhou task to be takeable", () -> error(() -> api.confirmTask(hangzhou).toBlocking().single()) == null);
        // The task for another area is refused with the server's message, which error() extracts.
        assertEquals("该任务仅限指定地区的用户领取", error(() -> api.confirmTask(guangzhou).toBlocking().single()));

        // Once the task is taken, the home shows it only after a refresh.
        PtrFrameLayout ptr = home.findViewById(R.id.Base_Ptr_Frame);
        // the person pulls to refresh (again, if the header was still busy with the last refresh)
        TestHost.waitUntil("the taken task counted", () -> {
            // Triggers another pull-to-refresh on each poll, and repeats until the count appears.
            ptr.autoRefresh();
            return "1".equals(text(home, R.id.tv_task_uncomplete));
        });
        // The taken task counts as unfinished, not as completed.
        assertEquals("0", text(home, R.id.tv_task_complete));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : ((TextView) dialog.findViewById(R.id.tv_contents)).getText().toString();
    }

    /** The server's refusal message, or null when the call succeeds. */
    private static String error(Runnable call) {
        // Returns null when the call completes. Otherwise it follows getCause() to the innermost
        // exception and returns that message, unwrapping any wrapper the blocking call adds. Only
        // RuntimeException is caught, so an Error still fails the test.
        try {
            call.run();
            return null;
        } catch (RuntimeException e) {
            Throwable t = e;
            while (t.getCause() != null) {
                t = t.getCause();
            }
            return t.getMessage();
        }
    }
}

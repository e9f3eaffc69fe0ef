package com.dalvatia.wateruser;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.calralia.quicklibrary.comm.util.SharedPreUtil;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.net.IHttpApi;
import com.dalvatia.wateruser.net.ServiceUrl;
import com.dalvatia.wateruser.view.HomeFragment;
import com.dalvatia.wateruser.view.WorkMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import rx.plugins.RxJavaHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric: one backend replacement per sandbox, started before RequestUrl
 * is loaded, and the waits and steps that a person's device would take.
 */
public final class TestHost {
    private static BackendServer backend;
    private static int accounts, invitees;
    private static long lastTap, lastTapUptime;
    private static final ByteArrayOutputStream serverOutput = new ByteArrayOutputStream();

    private TestHost() {
    }

    /** The device's animation clock: under the paused looper a Scroller's time stands still while the refresh
     *  header's ScrollChecker re-posts itself at once, forever; on a device it ends within its duration. */
    @Implements(Scroller.class)
    public static class InstantScroller {
        @RealObject
        private Scroller real;

        @Implementation
        protected boolean computeScrollOffset() {
            real.abortAnimation();
            return false;
        }
    }

    /** Before each test's application exists: lets the background work that the finished test left running end,
     *  and drops what it posted to the main thread, which would otherwise run against that test's screens
     *  with no application behind them. */
    public static class LateAnswers implements TestEnvironmentLifecyclePlugin {
        private static final AtomicInteger running = new AtomicInteger();

        @Override
        public void onSetupApplicationState() {
            RxJavaHooks.setOnScheduleAction(action -> () -> {
                running.incrementAndGet();
                try {
                    action.call();
                } finally {
                    running.decrementAndGet();
                }
            });
            long end = System.currentTimeMillis() + 5000;
            while (running.get() > 0 && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            ShadowPausedLooper.resetLoopers();
        }
    }

    /** Starts the backend replacement once and points the app at it. */
    public static BackendServer backend() {
        if (backend == null) {
            PrintStream console = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    console.write(b);
                    synchronized (serverOutput) {
                        serverOutput.write(b);
                    }
                }
            }, true));
            backend = BackendServer.start(0);
            ServiceUrl.WATER_URL = backend.url();
            ServiceUrl.IMG_URL = backend.imgUrl();
        }
        return backend;
    }

    /** The newest SMS code that the backend sent to the phone, read from its output as a person reads the SMS. */
    public static String smsCode(String phone) {
        String out;
        synchronized (serverOutput) {
            out = serverOutput.toString(StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("SMS to " + phone + ": (\\d+)").matcher(out);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull("no SMS to " + phone, code);
        return code;
    }

    /**
     * A new account, registered and logged in through the app's own API, cached as the app caches a login;
     * loginType 1 is a user, 2 a publisher. Returns the phone number.
     */
    public static String loggedIn(int loginType) {
        backend();
        String phone = String.format("139%08d", ++accounts);
        IHttpApi api = HttpFactory.getCommonApi();
        api.getSms(phone).toBlocking().single();
        api.register(phone, "secret1", smsCode(phone), "", "openid-" + phone, "unionid-" + phone, 1, "测试" + phone, "")
                .toBlocking().single();
        CacheData.setLoginResp(api.login(phone, "secret1").toBlocking().single().getData());
        SharedPreUtil.putInt(WaterConstants.LOGIN_TYPE, loginType);
        return phone;
    }

    /** Friends register with the logged-in user's invite code (read from the invite screen's data); returns their nicknames. */
    public static List<String> invite(int n) {
        IHttpApi api = HttpFactory.getCommonApi();
        String title = api.getInviteMain().toBlocking().single().getData().getInviteTitle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            String phone = String.format("1373%07d", ++invitees);
            api.getSms(phone).toBlocking().single();
            api.register(phone, "secret1", smsCode(phone), title.substring(title.lastIndexOf('：') + 1),
                    "openid-" + phone, "unionid-" + phone, 1, "好友" + phone, "").toBlocking().single();
            names.add("好友" + phone);
        }
        return names;
    }

    /** Runs the main looper and its clock, in step with real time for background requests, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity start and brings that activity up, as the system would. */
    public static <T extends Activity> T next(Class<T> expected) {
        T activity = started(expected).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** As next, with the activity's controller, so that a test can also play the system's part in closing it. */
    public static <T extends Activity> ActivityController<T> started(Class<T> expected) {
        final Intent[] started = new Intent[1];
        waitUntil("a start of " + expected.getSimpleName(), () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup();
    }

    /**
     * A person's tap, which a view takes (a checkbox by toggling): the app drops a tap within 500 ms of the last one
     * it took (Tools.isDoubleClick, by the wall clock) and counts two within 500 ms of uptime as a double tap on a
     * title, so a person's taps are further apart by both clocks; each test starts uptime anew.
     */
    public static void tap(View view) {
        waitUntil("the double-tap window", () -> System.currentTimeMillis() - lastTap > 510
                && Math.abs(SystemClock.uptimeMillis() - lastTapUptime) > 510);
        assertTrue(view.performClick() || view instanceof Checkable);
        lastTap = System.currentTimeMillis();
        lastTapUptime = SystemClock.uptimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on a list row: down and up at its centre (the lists take row taps from touches). */
    public static void tapRow(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** As tapRow, on the row that shows the list's item at this adapter position. */
    public static void tapRow(RecyclerView list, int position) {
        tapRow(list, list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The view of the main screen's home tab. */
    public static View home(WorkMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no home tab");
    }

    /** The texts that a screen shows, one view a line, indented by depth. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        dump(view, 0, out);
        return out.toString();
    }

    private static void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // a view id made in code has no name
            }
        }
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
            CharSequence hint = ((TextView) view).getHint();
            if (hint != null) {
                out.append(" hint=\"").append(hint).append('"');
            }
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}

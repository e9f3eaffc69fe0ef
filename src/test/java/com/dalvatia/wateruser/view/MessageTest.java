package com.dalvatia.wateruser.view;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.TestHost;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.net.IHttpApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: messages — the list and its unread count; opening an unread one marks it read and shows it. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private static int invitees;
    private static long lastTap;

    @Before
    public void setUp() {
        TestHost.backend();
        CacheData.setLoginResp(null);
        lastTap = 0;
    }

    @Test
    public void openingAnUnreadMessageMarksItReadAndShowsIt() {
        TestHost.loggedIn(1);
        String friend = invite(); // a 推广奖励 message above the welcome message: 2 unread
        View home = home(Robolectric.buildActivity(WorkMainActivity.class).setup().get());
        TestHost.waitUntil("the unread badge", () -> "2".equals(text(home, R.id.tv_msg_num)));

        tap(home.findViewById(R.id.iv_message));
        ActivityController<MessageActivity> list = TestHost.started(MessageActivity.class);
        RecyclerView rows = list.get().findViewById(R.id.Base_Recycleview);
        TestHost.waitUntil("the messages", () -> rows.getChildCount() >= 2 && "未读（2）".equals(text(list.get(), R.id.ToolsBar_right)));
        View first = rows.getChildAt(0);
        assertEquals("推广奖励", text(first, R.id.tv_msg_title));
        assertEquals("普通", text(first, R.id.tv_msg_type));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_status).getVisibility());
        assertEquals("欢迎加入水滴手赚", text(rows.getChildAt(1), R.id.tv_msg_title));

        tapRow(rows, 0);
        MessageDetailActivity detail = TestHost.started(MessageDetailActivity.class).get();
        assertEquals("推广奖励", text(detail, R.id.tv_msg_title));
        assertEquals(friend + "用您的邀请码注册，奖励50水币。", text(detail, R.id.tv_msg_content));
        assertEquals("普通", text(detail, R.id.tv_msg_type));
        assertEquals("未读（1）", text(list.get(), R.id.ToolsBar_right));
        TestHost.waitUntil("the row shown read", () -> rows.getChildAt(0).findViewById(R.id.tv_status).getVisibility() != View.VISIBLE);
        IHttpApi api = HttpFactory.getCommonApi();
        TestHost.waitUntil("the server's count", () -> api.getUnRead().toBlocking().single().getData().getCountUnread() == 1);

        // a message already read opens again without changing the count
        tapRow(rows, 0);
        TestHost.started(MessageDetailActivity.class);
        assertEquals("未读（1）", text(list.get(), R.id.ToolsBar_right));

        // leaving the list refreshes the home's badge
        list.pause().stop().destroy();
        TestHost.waitUntil("the badge after reading", () -> "1".equals(text(home, R.id.tv_msg_num)));
    }

    /** A friend registers with the logged-in user's invite code (read from the invite screen's data); returns the nickname. */
    private static String invite() {
        IHttpApi api = HttpFactory.getCommonApi();
        String title = api.getInviteMain().toBlocking().single().getData().getInviteTitle();
        String phone = String.format("1372%07d", ++invitees);
        api.getSms(phone).toBlocking().single();
        api.register(phone, "secret1", TestHost.smsCode(phone), title.substring(title.lastIndexOf('：') + 1),
                "openid-" + phone, "unionid-" + phone, 1, "好友" + phone, "").toBlocking().single();
        return "好友" + phone;
    }

    private static View home(WorkMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no home tab");
    }

    private static String text(Object root, int id) {
        View v = root instanceof View ? ((View) root).findViewById(id) : ((Activity) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** A finger's tap on a list row. */
    private static void tapRow(RecyclerView rows, int position) {
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A person's tap: the app drops taps within 500 ms of the last one (Tools.isDoubleClick). */
    private static void tap(View view) {
        TestHost.waitUntil("the double-tap window", () -> SystemClock.uptimeMillis() - lastTap > 510);
        view.performClick();
        lastTap = SystemClock.uptimeMillis();
    }
}

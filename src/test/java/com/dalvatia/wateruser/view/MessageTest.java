/*
 * Robolectric test of the message flow. The home badge counts unread messages, the list header
 * shows the same count, and opening an unread message marks it read both on screen and on the
 * server. Once the list activity is destroyed, the home badge refreshes. The list is held through
 * an ActivityController so the test can drive its lifecycle. Each detail screen is taken with
 * TestHost.started.
 */
package com.dalvatia.wateruser.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

import static com.dalvatia.wateruser.TestHost.home;
import static com.dalvatia.wateruser.TestHost.tap;
import static com.dalvatia.wateruser.TestHost.tapRow;
import static com.dalvatia.wateruser.TestHost.invite;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: messages — the list and its unread count; opening an unread one marks it read and shows it. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    @Before
    public void setUp() {
        TestHost.backend();
        CacheData.setLoginResp(null);
    }

    @Test
    public void openingAnUnreadMessageMarksItReadAndShowsIt() {
        TestHost.loggedIn(1);
        // One invite adds a reward message on top of the welcome message, giving 2 unread. The
        // returned friend name is checked later in the message body.
        String friend = invite(1).get(0); // a 推广奖励 message above the welcome message: 2 unread
        View home = home(Robolectric.buildActivity(WorkMainActivity.class).setup().get());
        TestHost.waitUntil("the unread badge", () -> "2".equals(text(home, R.id.tv_msg_num)));

        tap(home.findViewById(R.id.iv_message));
        // Keeps the controller rather than only the activity, so the test can later pause, stop
        // and destroy the list.
        ActivityController<MessageActivity> list = TestHost.started(MessageActivity.class);
        RecyclerView rows = list.get().findViewById(R.id.Base_Recycleview);
        // Waits for both the rows and the header count, because these two can arrive separately.
        TestHost.waitUntil("the messages", () -> rows.getChildCount() >= 2 && "未读（2）".equals(text(list.get(), R.id.ToolsBar_right)));
        View first = rows.getChildAt(0);
        assertEquals("推广奖励", text(first, R.id.tv_msg_title));
        assertEquals("普通", text(first, R.id.tv_msg_type));
        // A visible tv_status marks the row as unread.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_status).getVisibility());
        assertEquals("欢迎加入水滴手赚", text(rows.getChildAt(1), R.id.tv_msg_title));

        tapRow(rows, 0);
        MessageDetailActivity detail = TestHost.started(MessageDetailActivity.class).get();
        assertEquals("推广奖励", text(detail, R.id.tv_msg_title));
        assertEquals(friend + "用您的邀请码注册，奖励50水币。", text(detail, R.id.tv_msg_content));
        assertEquals("普通", text(detail, R.id.tv_msg_type));
        // The header drops to 1 as soon as the detail screen opens, before any wait.
        assertEquals("未读（1）", text(list.get(), R.id.ToolsBar_right));
        TestHost.waitUntil("the row shown read", () -> rows.getChildAt(0).findViewById(R.id.tv_status).getVisibility() != View.VISIBLE);
        IHttpApi api = HttpFactory.getCommonApi();
        // Polls the API itself, so the test checks the server's stored count and not only the
        // screen.
        TestHost.waitUntil("the server's count", () -> api.getUnRead().toBlocking().single().getData().getCountUnread() == 1);

        // a message already read opens again without changing the count
        tapRow(rows, 0);
        // Opening the same, now read, message again leaves the header at 1, so reading is counted
        // only once.
        TestHost.started(MessageDetailActivity.class);
        assertEquals("未读（1）", text(list.get(), R.id.ToolsBar_right));

        // leaving the list refreshes the home's badge
        list.pause().stop().destroy();
        // After the list activity is destroyed, the home badge must fall from 2 to 1.
        TestHost.waitUntil("the badge after reading", () -> "1".equals(text(home, R.id.tv_msg_num)));
    }

    private static String text(Object root, int id) {
        // The root must be a View or an Activity, otherwise the cast fails.
        View v = root instanceof View ? ((View) root).findViewById(id) : ((Activity) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}

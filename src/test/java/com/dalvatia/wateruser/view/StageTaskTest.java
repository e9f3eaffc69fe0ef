/*
 * Robolectric test of stage tasks. It opens the third tab of the home's tab layout, finds the
 * StageTaskFragment's list, and checks two task rows. It then opens the second task's detail and
 * checks three of its stages. Taking the task succeeds once and closes the detail screen. A second
 * take from a freshly opened detail is refused and leaves that screen open. The list reference is
 * kept and reused for the second tap.
 */
package com.dalvatia.wateruser.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.TestHost;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.view.task.StageTaskDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dalvatia.wateruser.TestHost.tap;
import static com.dalvatia.wateruser.TestHost.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 16: stage tasks — the list in the user's 阶段 tab, a task's stages, taking it once. */
@RunWith(RobolectricTestRunner.class)
public class StageTaskTest {
    @Before
    public void setUp() {
        TestHost.backend();
        // Starts each test logged out, so the login below is the only one.
        CacheData.setLoginResp(null);
    }

    @Test
    public void aStageTaskIsTakenOnceFromItsDetail() {
        TestHost.loggedIn(1);
        WorkMainActivity main = Robolectric.buildActivity(WorkMainActivity.class).setup().get();
        // The tab layout's first child holds the tab views, and index 2 is the stage-task tab.
        tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.comm_tl)).getChildAt(0)).getChildAt(2)); // 阶段
        // rows(main) is null until the fragment's view exists, so the null check comes before the
        // child count.
        TestHost.waitUntil("the stage tasks", () -> rows(main) != null && rows(main).getChildCount() >= 2);
        RecyclerView rows = rows(main);
        // The list puts the newest task first, so the newcomer task is at index 1.
        View newcomer = rows.getChildAt(1); // newest first
        assertEquals("新手成长任务", text(newcomer, R.id.tv_task_title));
        assertEquals("限时：35分钟", text(newcomer, R.id.tv_task_time));
        assertEquals("250", text(newcomer, R.id.tv_task_coin));
        assertEquals("连续七日阅读", text(rows.getChildAt(0), R.id.tv_task_title));

        tapRow(rows, 1);
        StageTaskDetailActivity detail = TestHost.next(StageTaskDetailActivity.class);
        RecyclerView stages = detail.findViewById(R.id.rv_stage);
        // Waits until exactly three stage views are laid out, because the checks below index into
        // them.
        TestHost.waitUntil("the stages", () -> stages.getChildCount() == 3);
        assertEquals("新手成长任务", text(detail, R.id.tv_task_detail_title));
        assertEquals("4", text(detail, R.id.tv_task_detail_jietu));
        assertEquals("250", text(detail, R.id.tv_task_detail_water));
        View first = stages.getChildAt(0), third = stages.getChildAt(2);
        assertEquals("第一阶段", text(first, R.id.tv_stage_title));
        assertEquals("水币：50", text(first, R.id.tv_stage_coin));
        assertEquals("下载并注册指定APP，截图注册成功页面", text(first, R.id.tv_task_detail_desc));
        // The first stage shows the QR-code block and the third stage hides it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_task_qrcode).getVisibility());
        assertEquals("第三阶段", text(third, R.id.tv_stage_title));
        assertEquals("截图：2", text(third, R.id.tv_stage_jietu));
        assertEquals(View.GONE, third.findViewById(R.id.rl_task_qrcode).getVisibility());

        tap(detail.findViewById(R.id.tv_task_confirm));
        // A successful take finishes the detail activity, so the test waits on isFinishing.
        TestHost.waitUntil("the task taken", detail::isFinishing);
        assertEquals("任务领取成功", ShadowToast.getTextOfLatestToast());

        // Reopens the same task from the list row kept from before.
        tapRow(rows, 1);
        StageTaskDetailActivity again = TestHost.next(StageTaskDetailActivity.class);
        tap(again.findViewById(R.id.tv_task_confirm));
        TestHost.waitUntil("the refusal", () -> "任务领取失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal shows two toasts: a general failure message and the server's reason. The
        // wait above catches only the last one, so the reason is checked with showedToast.
        assertTrue(ShadowToast.showedToast("您已领取过该任务"));
        // A refused take must leave the detail screen open.
        assertFalse(again.isFinishing());
    }

    private static RecyclerView rows(WorkMainActivity main) {
        // Scans the attached fragments for a StageTaskFragment whose view exists. It returns null
        // when none does yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StageTaskFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.Base_Recycleview);
            }
        }
        return null;
    }

    private static String text(Object root, int id) {
        View v = root instanceof View ? ((View) root).findViewById(id) : ((Activity) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}

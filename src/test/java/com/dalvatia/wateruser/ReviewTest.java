/*
 * Drives the publisher's review of submitted screenshots against the test backend, from the grid
 * of screenshots to the large-image pager and on to the complaint popup of reasons. The first
 * setUp charges the publisher's balance and publishes two tasks, then keeps the publisher login
 * and both task ids in static fields that later tests reuse. Each test gets a fresh user through
 * taken and submits screenshots through submit, and both helpers switch the cached login back to
 * the publisher. Calls made after any helper act as whichever login CacheData holds last. Results
 * are checked on screen and through the API with status.
 */
package com.dalvatia.wateruser;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.calralia.quicklibrary.comm.util.SharedPreUtil;
import com.dalvatia.wateruser.bean.CheckImgResp;
import com.dalvatia.wateruser.bean.LoginResp;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.net.IHttpApi;
import com.dalvatia.wateruser.net.ServiceUrl;
import com.dalvatia.wateruser.view.WorkMainActivity;
import com.dalvatia.wateruser.view.releasetask.CheckImgActivity;
import com.dalvatia.wateruser.view.releasetask.CommReleaseTaskListFragment;
import com.dalvatia.wateruser.view.releasetask.LargeImgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.ImageStore;

import static com.dalvatia.wateruser.RechargeTest.text;
import static com.dalvatia.wateruser.TestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: the publisher reviews a task's screenshots: grid → large pager → complaint with a reason. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    /**
     * Static so the one-time setup survives across test methods; user is replaced by every call to
     * taken.
     */
    private static LoginResp publisher, user;
    /**
     * Ids of the two tasks published once: taskOne asks for one screenshot and taskTwo for two.
     */
    private static int taskOne, taskTwo;
    private IHttpApi api;

    @Before
    public void setUp() {
        TestHost.backend();
        api = HttpFactory.getCommonApi();
        // Guard makes the charge, the publishing and the review wait run only for the first test
        // of the class.
        if (publisher == null) {
            TestHost.loggedIn(2);
            publisher = CacheData.getLoginResp();
            // The payment stub answers 10 only for this trade number and 0 for any other, and it
            // is reset right after the charge so later code sees no payment.
            BackendServer.alipayPaid = tradeNo -> "2026121722001400009".equals(tradeNo) ? 10 : 0;
            api.aliCodeCharge("2026121722001400009").toBlocking().single();
            BackendServer.alipayPaid = tradeNo -> 0;
            taskOne = publish("1");
            taskTwo = publish("2");
            // Polls the list queried with "2" as its last argument until both new tasks are in it,
            // so every test starts after they are through review.
            TestHost.waitUntil("the review of the new tasks (5 s)", () -> api.getCommReleaseList(1, 0, "", "", "2")
                    .toBlocking().single().getData().size() == 2);
        }
        // Runs before every test and puts back the publisher's login and login type 2.
        asPublisher();
    }

    private static void asPublisher() {
        CacheData.setLoginResp(publisher);
        SharedPreUtil.putInt(WaterConstants.LOGIN_TYPE, 2);
    }

    /**
     * Publishes a task whose screenshot count and title suffix are the given text, then returns
     * the id of the first row of the publisher's list, so the new task must be listed first.
     */
    private int publish(String screenshots) {
        api.addCommTask(101, "关注公众号截图" + screenshots, 3, screenshots, "关注后截图", "", 0, "0", "", "", "https://example.org/follow", "", 10)
                .toBlocking().single();
        return api.getCommReleaseList(1, 0, "", "", "").toBlocking().single().getData().get(0).getId();
    }

    /** A new user takes the task; returns the record id. */
    private int taken(int task) {
        TestHost.loggedIn(1);
        user = CacheData.getLoginResp();
        // The record id comes from the receive-task part of the confirm answer, not from the task.
        int record = api.confirmTask(task).toBlocking().single().getData().getReceiveTask().getId();
        asPublisher();
        return record;
    }

    /** The user submits screenshots stored under the keys; the server accepts them 30 s later unless complained. */
    private void submit(int record, String... keys) {
        // The screenshots must be posted under the user's login, and the publisher is cached again
        // afterwards.
        CacheData.setLoginResp(user);
        StringBuilder urls = new StringBuilder();
        for (String key : keys) {
            ImageStore.put(key, RechargeTest.png(0x795548));
            // A comma goes only before the second and later keys, so keys a and b give
            // IMG_URL+a,IMG_URL+b.
            urls.append(urls.length() == 0 ? "" : ",").append(ServiceUrl.IMG_URL).append(key);
        }
        api.postTask(record, urls.toString()).toBlocking().single();
        asPublisher();
    }

    /**
     * Opens the grid for the task through the COMM_CONTENT extra and returns once either the
     * no-data view shows or a screenshot row is laid out, so it works for empty and filled grids
     * alike.
     */
    private static CheckImgActivity grid(int task) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckImgActivity.class)
                .putExtra(WaterConstants.COMM_CONTENT, task);
        CheckImgActivity grid = Robolectric.buildActivity(CheckImgActivity.class, intent).setup().get();
        TestHost.waitUntil("the screenshots", () -> grid.findViewById(R.id.tv_no_data).isShown()
                || ((RecyclerView) grid.findViewById(R.id.rv_img)).getChildCount() > 0);
        return grid;
    }

    /** Taps 投诉 and then, in the popup of reasons it brings, the reason at the position, as a finger does. */
    private static PopupWindow complain(LargeImgActivity large, int position) {
        // The popup shown before the tap is remembered so the wait can tell the new reasons popup
        // from an old one.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(large.findViewById(R.id.tv_tousu));
        PopupWindow[] popup = new PopupWindow[1];
        // The array slot lets the lambda keep the popup it found; the popup counts as ready only
        // when it is new, showing, and has laid out its four reason rows.
        TestHost.waitUntil("the complaint reasons", () -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != before
                && popup[0].isShowing() && ((RecyclerView) popup[0].getContentView().findViewById(R.id.rv_tousu)).getChildCount() == 4);
        RecyclerView reasons = popup[0].getContentView().findViewById(R.id.rv_tousu);
        TestHost.tapRow(reasons, reasons.getChildAt(position));
        return popup[0];
    }

    /**
     * Finds the record's status in the task's screenshot list and fails the test if the record is
     * absent.
     */
    private int status(int task, int record) {
        for (CheckImgResp row : api.getCheckImgList(task).toBlocking().single().getData()) {
            if (row.getId() == record) {
                return row.getStatus();
            }
        }
        throw new AssertionError("no record " + record);
    }

    @Test
    public void publisherOpensTheScreenshotsFromTheTaskAndComplainsWithAReason() {
        int record = taken(taskTwo);
        WorkMainActivity main = Robolectric.buildActivity(WorkMainActivity.class).setup().get();
        TestHost.waitUntil("the publisher's tasks", () -> {
            CommReleaseTaskListFragment tasks = RechargeTest.fragment(main.getSupportFragmentManager(), CommReleaseTaskListFragment.class);
            return tasks != null && TestHost.texts(tasks.getView()).contains("ID：" + taskTwo);
        });
        // The first row is used, and the next line asserts that it is taskTwo.
        View row = ((RecyclerView) RechargeTest.fragment(main.getSupportFragmentManager(), CommReleaseTaskListFragment.class)
                .getView().findViewById(R.id.Base_Recycleview)).getChildAt(0);
        assertEquals("ID：" + taskTwo, text(row.findViewById(R.id.tv_task_id)));
        // Screenshots are submitted only after the list is on screen, so the grid opened from the
        // row must fetch them itself.
        submit(record, "review-a.png", "review-b.png");
        tap(row.findViewById(R.id.tv_task_chatu));

        CheckImgActivity grid = TestHost.next(CheckImgActivity.class);
        RecyclerView shots = grid.findViewById(R.id.rv_img);
        TestHost.waitUntil("both screenshots", () -> shots.getChildCount() == 2);
        assertEquals("ID：" + taskTwo, text(grid.findViewById(R.id.tv_img_id)));
        assertEquals("2/2", text(grid.findViewById(R.id.tv_img_num)));
        for (int i = 0; i < 2; i++) {
            assertEquals("ID:" + record, text(shots.getChildAt(i).findViewById(R.id.tv_img_id)));
            assertEquals("审核中", text(shots.getChildAt(i).findViewById(R.id.tv_task_status)));
        }
        // The second screenshot is tapped, yet the pager still holds both.
        tap(shots.getChildAt(1).findViewById(R.id.iv_img));

        LargeImgActivity large = TestHost.next(LargeImgActivity.class);
        assertEquals(2, ((ViewPager) large.findViewById(R.id.vp_img)).getAdapter().getCount());
        View complain = large.findViewById(R.id.tv_tousu);
        assertTrue(complain.isShown());
        // Picks the reason at position 1; the status of 3 and the message to the user checked
        // below follow from this complaint.
        PopupWindow popup = complain(large, 1);
        String reasons = TestHost.texts(popup.getContentView());
        assertTrue(reasons, reasons.contains("\"截图不符合要求\"") && reasons.contains("\"其他原因\""));
        TestHost.waitUntil("the complaint", () -> "已投诉".equals(text(complain)));
        assertFalse(complain.isEnabled());
        assertFalse(popup.isShowing());

        assertEquals(3, status(taskTwo, record));
        // Switches to the user's login to read their messages.
        CacheData.setLoginResp(user);
        assertTrue(api.getMsgList().toBlocking().single().getData().get(0).getContent().contains("截图重复或盗用"));
    }

    @Test
    public void onlySubmittedScreenshotsShowAndAComplainedOneCannotBeComplainedAgain() {
        int record = taken(taskOne);
        // Before anything is submitted, the grid shows only its no-data view.
        CheckImgActivity empty = grid(taskOne);
        assertTrue(empty.findViewById(R.id.tv_no_data).isShown());
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rv_img)).getChildCount());

        submit(record, "review-c.png");
        CheckImgActivity grid = grid(taskOne);
        RecyclerView shots = grid.findViewById(R.id.rv_img);
        assertEquals(1, shots.getChildCount());
        assertEquals("1/1", text(grid.findViewById(R.id.tv_img_num)));
        tap(shots.getChildAt(0).findViewById(R.id.iv_img));
        LargeImgActivity first = TestHost.next(LargeImgActivity.class);
        assertEquals(1, ((ViewPager) first.findViewById(R.id.vp_img)).getAdapter().getCount());
        // A second large view is opened before the complaint, so it still offers the button for a
        // screenshot that will already be complained.
        tap(shots.getChildAt(0).findViewById(R.id.iv_img));
        LargeImgActivity stale = TestHost.next(LargeImgActivity.class);

        complain(first, 0);
        TestHost.waitUntil("the complaint", () -> "已投诉".equals(text(first.findViewById(R.id.tv_tousu))));
        // The complaint from the stale view is refused with a toast, its button keeps 投诉, and the
        // record stays at status 3.
        complain(stale, 3);
        TestHost.waitUntil("the refusal", () -> "该截图当前不能投诉".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("投诉", text(stale.findViewById(R.id.tv_tousu)));
        assertEquals(3, status(taskOne, record));

        // A freshly opened grid shows 被投诉, and its large view hides the complaint button.
        RecyclerView again = grid(taskOne).findViewById(R.id.rv_img);
        assertEquals("被投诉", text(again.getChildAt(0).findViewById(R.id.tv_task_status)));
        tap(again.getChildAt(0).findViewById(R.id.iv_img));
        assertFalse(TestHost.next(LargeImgActivity.class).findViewById(R.id.tv_tousu).isShown());
    }
}

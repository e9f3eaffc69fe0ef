/*
 * Checks the task hall against the backend replacement: the first setUp publishes six tasks as a
 * publisher and waits for their review, then each test logs in a fresh user. Each test opens the
 * 任务 tab of a new main screen, finds the list fragment and reads its rows by adapter position.
 * Titles can therefore be compared in the order shown. The filter dialog is driven through its
 * checkboxes and its confirm and 重置 buttons, and each step waits until the list shows the result.
 * The tall-screen qualifier gives the lists room, because only rows laid out as children are read.
 */
package com.dalvatia.wateruser;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calralia.quicklibrary.comm.view.tablayout.CommonTabLayout;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.net.IHttpApi;
import com.dalvatia.wateruser.view.TaskFragment;
import com.dalvatia.wateruser.view.TaskHighItemFragment;
import com.dalvatia.wateruser.view.TaskItemFragment;
import com.dalvatia.wateruser.view.WorkMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.BackendServer;

import static com.dalvatia.wateruser.TestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 12: the task hall — its list, the type filter (at most five types left out), the high-price list and its price sort. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TaskHallTest {
    /**
     * The three plain titles belong in the normal hall. The three H titles, published with extra
     * money, belong only in the high-price list.
     */
    private static final String A = "大厅·关注公众号", B = "大厅·投票", C = "大厅·砍价助力",
            H1 = "大厅·高价投票", H2 = "大厅·高价关注", H3 = "大厅·高价微博";
    /**
     * Static, so the tasks are published on the first setUp only and later tests in the class
     * reuse them.
     */
    private static boolean published;

    @Before
    public void setUp() {
        TestHost.backend();
        CacheData.setLoginResp(null);
        if (!published) {
            publish();
        }
        // The new user's login replaces the publisher's cached one, so the screens act as a user
        // (type 1).
        TestHost.loggedIn(1);
    }

    /** A publisher recharges and publishes the hall's tasks through the app's API; they pass the 5 s review once per class. */
    private static void publish() {
        // The trade number carries the publisher's phone, so the stubbed payment answers for this
        // account's charge alone.
        String trade = "hall" + TestHost.loggedIn(2);
        IHttpApi api = HttpFactory.getCommonApi();
        // Only this trade number counts as paid, with 1000; any other gets 0.
        BackendServer.alipayPaid = no -> no.equals(trade) ? 1000 : 0;
        api.aliCodeCharge(trade).toBlocking().single();
        // Reset at once, so no later charge finds this payment.
        BackendServer.alipayPaid = no -> 0;
        // type, title, addMoney: 水币 = 4/5 of (type price + addMoney); addMoney > 0 makes a high-price task
        Object[][] tasks = {{101, A, 0}, {301, B, 0}, {302, C, 0}, {301, H1, 10}, {101, H2, 50}, {102, H3, 20}};
        // Worked example: A is type 101 with no extra money and shows 80, so type 101 costs 100.
        // H2, type 101 plus 50, gives 4/5 × 150 = 120. H1 and H3 give 48 and 80, which are the
        // values the price sort checks.
        for (Object[] t : tasks) {
            api.addCommTask((Integer) t[0], (String) t[1], 20, "1", "完成后截图", "", (Integer) t[2], "0", "", "",
                    "https://example.org/hall", "", 10).toBlocking().single();
        }
        // The first entry of the publisher's release list stands for the last task published, and
        // its review stands for all six.
        int last = api.getCommReleaseList(1, 0, "", "", "").toBlocking().single().getData().get(0).getId();
        long start = System.currentTimeMillis();
        // The clock check keeps the wait past about five seconds even if status 2 shows earlier.
        TestHost.waitUntil("the review of the new tasks", () -> System.currentTimeMillis() - start > 4900
                && api.getTaskDetail(last).toBlocking().single().getData().getStatus() == 2);
        // Set only after the wait succeeds, so a failed publish is tried again by the next test's
        // setUp.
        published = true;
    }

    @Test
    public void hallListsLiveTasksAndTheTypeFilterLeavesOutUntickedTypes() {
        TaskItemFragment hall = page(taskTab().getChildFragmentManager(), TaskItemFragment.class);
        RecyclerView list = hall.getView().findViewById(R.id.Base_Recycleview);
        TestHost.waitUntil("the hall's tasks", () -> titles(list).containsAll(Arrays.asList(A, B, C)));
        // The parent check makes the match a whole row, not the list itself, whose own search for
        // tv_task_title could also find A.
        View row = find(list, v -> v instanceof ViewGroup && v.getParent() == list && A.equals(text(v, R.id.tv_task_title)));
        assertEquals(Arrays.asList("剩余：20人", "限时：10分钟", "80"),
                Arrays.asList(text(row, R.id.tv_task_num), text(row, R.id.tv_task_time), text(row, R.id.tv_task_coin)));
        // H2 has extra money, so the normal hall must not show it.
        assertFalse(titles(list).contains(H2));

        Dialog filter = openFilter(hall);
        checkBox(filter, "公众号关注").performClick();
        filter.findViewById(R.id.tv_screen_confirm).performClick();
        // Requiring B as well keeps an empty list from passing for a filtered one.
        TestHost.waitUntil("the hall without 公众号关注", () -> !titles(list).contains(A) && titles(list).contains(B));

        // 重置 ticks every type again; confirming that asks for the whole hall again
        openFilter(hall).findViewById(R.id.tv_screen_cancel).performClick();
        filter = openFilter(hall);
        assertTrue(checkBox(filter, "公众号关注").isChecked());
        filter.findViewById(R.id.tv_screen_confirm).performClick();
        TestHost.waitUntil("the whole hall", () -> titles(list).containsAll(Arrays.asList(A, B, C)));
    }

    @Test
    public void theFilterRefusesASixthUntickedType() {
        TaskItemFragment hall = page(taskTab().getChildFragmentManager(), TaskItemFragment.class);
        RecyclerView list = hall.getView().findViewById(R.id.Base_Recycleview);
        TestHost.waitUntil("the hall's tasks", () -> titles(list).containsAll(Arrays.asList(A, B, C)));
        Dialog filter = openFilter(hall);
        // The first five clicks untick their types; the sixth, 砍价助力, meets the limit of five.
        for (String type : Arrays.asList("公众号关注", "微博关注", "APP下载", "APP注册", "投票", "砍价助力")) {
            checkBox(filter, type).performClick();
        }
        assertEquals("最多取消五个选项", ShadowToast.getTextOfLatestToast());
        // The refused box stays ticked.
        assertTrue(checkBox(filter, "砍价助力").isChecked());
        // ticking one type again frees a place for another
        checkBox(filter, "公众号关注").performClick();
        checkBox(filter, "砍价助力").performClick();
        // Now 微博关注, APP下载, APP注册, 投票 and 砍价助力 are out: five in all.
        assertFalse(checkBox(filter, "砍价助力").isChecked());
        filter.findViewById(R.id.tv_screen_confirm).performClick();
        TestHost.waitUntil("only 公众号关注 tasks", () -> titles(list).contains(A) && !titles(list).contains(B) && !titles(list).contains(C));
        // reopened, the filter still has five types left out
        filter = openFilter(hall);
        // 公众号关注 is the only ticked type, so unticking it would be a sixth; the refusal shows the
        // five were kept.
        checkBox(filter, "公众号关注").performClick();
        assertTrue(checkBox(filter, "公众号关注").isChecked());
    }

    @Test
    public void highPriceListSortsByPriceBothWaysAndFilters() {
        TaskFragment tasks = taskTab();
        tap(tab(tasks.getView(), "高价任务"));
        TaskHighItemFragment high = page(tasks.getChildFragmentManager(), TaskHighItemFragment.class);
        RecyclerView list = high.getView().findViewById(R.id.Base_Recycleview);
        // H3 was published last, so newest first is H3, H2, H1. mine drops other high-price tasks
        // on the shared backend that would spoil the order.
        TestHost.waitUntil("the high-price tasks, newest first", () -> mine(list).equals(Arrays.asList(H3, H2, H1)));
        assertFalse(titles(list).contains(A));
        // The first tap sorts highest first: H2 120, H3 80, H1 48.
        tap(high.getView().findViewById(R.id.rl_price));
        TestHost.waitUntil("120, 80, 48 水币", () -> mine(list).equals(Arrays.asList(H2, H3, H1)));
        tap(high.getView().findViewById(R.id.rl_price));
        TestHost.waitUntil("48, 80, 120 水币", () -> mine(list).equals(Arrays.asList(H1, H3, H2)));

        Dialog filter = openFilter(high);
        // H3, the only type 102 task of the three, is the one that unticking 微博关注 leaves out.
        checkBox(filter, "微博关注").performClick();
        filter.findViewById(R.id.tv_screen_confirm).performClick();
        TestHost.waitUntil("the list without 微博关注", () -> mine(list).equals(Arrays.asList(H2, H1)));
        // 重置 ticks every type again and shows the whole list
        openFilter(high).findViewById(R.id.tv_screen_cancel).performClick();
        // 重置 also restores the newest-first order, not the price order chosen before.
        TestHost.waitUntil("the whole high-price list", () -> mine(list).equals(Arrays.asList(H3, H2, H1)));
    }

    /** The main screen of a user, on its 任务 tab. */
    private static TaskFragment taskTab() {
        WorkMainActivity main = Robolectric.buildActivity(WorkMainActivity.class).setup().get();
        tap(tab(main.getWindow().getDecorView(), "任务"));
        return page(main.getSupportFragmentManager(), TaskFragment.class);
    }

    static <T extends Fragment> T page(FragmentManager fm, Class<T> type) {
        // The wait is needed because a tab's pages get their views only after the tap has been
        // handled.
        TestHost.waitUntil("the " + type.getSimpleName(), () -> fm.getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return type.cast(fm.getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private static Dialog openFilter(Fragment list) {
        tap(list.getView().findViewById(R.id.tv_screen));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The checkboxes appear after the dialog, so the wait looks for 砍价助力; checkBox returns
        // null until then.
        TestHost.waitUntil("the filter's types", () -> checkBox(dialog, "砍价助力") != null);
        return dialog;
    }

    /** The tab of a CommonTabLayout (the first one under root) that shows the title. */
    static View tab(View root, String title) {
        View tabs = find(root, v -> v instanceof CommonTabLayout);
        // The title's TextView sits two levels below the tab's clickable view. A missing tab
        // layout or title ends in a NullPointerException.
        return (View) find(tabs, v -> v instanceof TextView && title.contentEquals(((TextView) v).getText())).getParent().getParent();
    }

    private static CheckBox checkBox(Dialog dialog, String name) {
        return (CheckBox) find(dialog.getWindow().getDecorView(), v -> v instanceof CheckBox && name.contentEquals(((CheckBox) v).getText()));
    }

    /** The first view under root, depth first, that matches. */
    static View find(View root, Predicate<View> match) {
        // Pre-order: root is tested before its children, so an outer match wins.
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The task titles that the list shows, top to bottom. */
    private static List<String> titles(RecyclerView list) {
        // Keyed by adapter position, so rows come out top to bottom whatever the child order; a
        // row with the same position replaces an earlier one.
        TreeMap<Integer, String> rows = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without a title are skipped, and only rows laid out as children are read.
            if (list.getChildAt(i).findViewById(R.id.tv_task_title) != null) {
                rows.put(list.getChildAdapterPosition(list.getChildAt(i)), text(list.getChildAt(i), R.id.tv_task_title));
            }
        }
        return rows.values().stream().collect(Collectors.toList());
    }

    private static List<String> mine(RecyclerView list) {
        return titles(list).stream().filter(Arrays.asList(H1, H2, H3)::contains).collect(Collectors.toList());
    }

    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // Null when root holds no view with that id.
        return view == null ? null : view.getText().toString();
    }
}

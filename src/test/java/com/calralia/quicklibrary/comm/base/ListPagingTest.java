/*
 * Robolectric tests that drive real list screens against the test backend from TestHost and check
 * paging, empty and retry behaviour through what the lists show. Each test logs in as a user (1)
 * or a publisher (2) and seeds data through the same IHttpApi the app uses. It then opens a screen
 * and waits with TestHost.waitUntil for the asynchronous answers before asserting. The helpers
 * find a fragment through nested fragment managers, read its RecyclerView and adapter data, and
 * scroll to the end to read the footer text.
 */
package com.calralia.quicklibrary.comm.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenterRecycle;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvatia.wateruser.TestHost;
import com.dalvatia.wateruser.bean.CommTaskReleaseResp;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.net.IHttpApi;
import com.dalvatia.wateruser.util.RecycleViewDataUtil;
import com.dalvatia.wateruser.view.ConfirmListActivity;
import com.dalvatia.wateruser.view.StageTaskFragment;
import com.dalvatia.wateruser.view.WorkMainActivity;
import com.dalvatia.wateruser.view.releasetask.CommReleaseTaskListFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;

import static com.dalvatia.wateruser.TestHost.invite;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The list rules under the job screens (BaseRecycleViewFragment/Activity with RecycleViewDataUtil): a full page asks
 * for the next one by the last row's id, a page that adds nothing stops, an empty first page shows the empty view,
 * a failed first page shows the retry view; a tap on either loads again.
 */
@RunWith(RobolectricTestRunner.class)
public class ListPagingTest {
    /**
     * Texts of the end footer, the empty view and the retry view, matched against the visible text
     * of a list.
     */
    private static final String NO_MORE = "没有更多数据", EMPTY = "暂无数据", RETRY = "网络异常，点击重试";

    @Before
    public void setUp() {
        TestHost.backend();
        // The cached login is cleared so each test logs in for itself.
        CacheData.setLoginResp(null);
    }

    @After
    public void tearDown() {
        // Restores the payment stub the first test replaces, so every trade number again reports 0
        // for later tests.
        BackendServer.alipayPaid = tradeNo -> 0;
    }

    @Test
    public void aFullPageAsksForTheNextAndAPageThatAddsNothingEndsTheList() {
        IHttpApi api = HttpFactory.getCommonApi();
        // Logging in as a publisher (2) makes the main screen show the publisher tabs.
        String publisher = TestHost.loggedIn(2);
        // Only this test's trade number reports 20; every other number reports 0.
        BackendServer.alipayPaid = tradeNo -> tradeNo.equals("page" + publisher) ? 20 : 0;
        api.aliCodeCharge("page" + publisher).toBlocking().single();
        for (int i = 1; i <= 20; i++) { // exactly one full page
            api.addCommTask(101, "任务" + i, 1, "1", "关注后截图", "", 0, "0", "", "", "https://example.org/" + i, "", 10)
                    .toBlocking().single();
        }
        WorkMainActivity main = Robolectric.buildActivity(WorkMainActivity.class).setup().get();
        ((ViewGroup) main.mTabLayout.getChildAt(0)).getChildAt(1).performClick(); // 任务
        // rows returns null until the fragment has a view, so that is checked before the data
        // size.
        TestHost.waitUntil("the first page", () -> rows(main, CommReleaseTaskListFragment.class) != null
                && data(rows(main, CommReleaseTaskListFragment.class)).size() == 20);
        RecyclerView rows = rows(main, CommReleaseTaskListFragment.class);
        assertEquals(20, rows.getAdapter().getItemCount()); // no end footer after a full page

        // Scrolling to the end makes the list ask for the page after the last row's id. The
        // backend has no more tasks, so that page adds nothing and the no-more footer appears.
        TestHost.waitUntil("the end of the list", () -> atEnd(rows).contains(NO_MORE));
        Set<Integer> ids = new HashSet<>();
        for (Object task : data(rows)) {
            ids.add(((CommTaskReleaseResp) task).getId());
        }
        // The rows carry 20 distinct task ids.
        assertEquals(20, ids.size());
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyViewAndATapLoadsAgain() {
        TestHost.loggedIn(1);
        // COMM_CONTENT 1 is the extra this list is started with here.
        Intent asConfirmDetailStartsIt = new Intent(RuntimeEnvironment.getApplication(), ConfirmListActivity.class)
                .putExtra(WaterConstants.COMM_CONTENT, 1);
        ConfirmListActivity history = Robolectric.buildActivity(ConfirmListActivity.class, asConfirmDetailStartsIt).setup().get();
        // The empty view is taken once and tapped again later.
        View empty = history.mAdapter.getEmptyView();
        // Waiting for the click listener and for the refresh header to settle lets the tap below
        // start a fresh load.
        TestHost.waitUntil("the empty answer", () -> empty.hasOnClickListeners() && settled(history.mPtrFrameLayout));
        assertEquals(0, history.mAdapter.getData().size());
        assertTrue(TestHost.texts(history.mRecyclerView).contains(EMPTY));

        invite(2);
        // Creates one withdrawal on the backend without telling the open screen.
        HttpFactory.getCommonApi().waterTiXian(1).toBlocking().single();
        empty.performClick();
        TestHost.waitUntil("the withdrawal", () -> history.mAdapter.getData().size() == 1);
        // One row is a short page, so the no-more footer shows straight away.
        assertTrue(TestHost.texts(history.mRecyclerView).contains(NO_MORE));
    }

    @Test
    public void aFailedFirstPageShowsTheRetryViewAndATapRetries() {
        TestHost.loggedIn(1);
        WorkMainActivity main = Robolectric.buildActivity(WorkMainActivity.class).setup().get();
        ((ViewGroup) main.mTabLayout.getChildAt(0)).getChildAt(2).performClick(); // 阶段
        TestHost.waitUntil("the stage tasks", () -> rows(main, StageTaskFragment.class) != null
                && data(rows(main, StageTaskFragment.class)).size() == 2);
        StageTaskFragment stages = fragment(main.getSupportFragmentManager(), StageTaskFragment.class);
        // Letting the refresh settle first keeps its real answer from overwriting the injected
        // failure.
        TestHost.waitUntil("the refresh to settle", () -> settled(stages.mPtrFrameLayout));

        // the answer to a first-page request comes back with an error code
        RecycleViewDataUtil.loadSuccess(500, null, (BasePresenterRecycle) stages.mPresenter);
        RecyclerView rows = stages.mRecyclerView;
        TestHost.waitUntil("the retry view", () -> TestHost.texts(rows).contains(RETRY));
        // A failed first page clears the rows already shown: no data and no old stage title
        // remain.
        assertEquals(0, data(rows).size());
        assertFalse(TestHost.texts(rows).contains("新手成长任务"));

        // Tapping the retry view loads the first page again.
        stages.mAdapter.getEmptyView().performClick();
        TestHost.waitUntil("the stage tasks again", () -> data(rows).size() == 2);
        assertTrue(atEnd(rows).contains(NO_MORE)); // 2 rows: a short page
    }

    /** The pull-to-refresh header is back at rest, ready for the next refresh. */
    private static boolean settled(PtrFrameLayout ptr) {
        // At rest the header is not refreshing and the content is back at top 0.
        return !ptr.isRefreshing() && ptr.getContentView().getTop() == 0;
    }

    /**
     * Depth-first: the first fragment of the type that has a view wins. Otherwise the search goes
     * into the child managers of added fragments, and null means not found.
     */
    private static <F extends Fragment> F fragment(FragmentManager fm, Class<F> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            // Only fragments that are added are searched inside.
            F child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static RecyclerView rows(WorkMainActivity main, Class<? extends BaseRecycleViewFragment> type) {
        BaseRecycleViewFragment list = fragment(main.getSupportFragmentManager(), type);
        // null while the fragment or its view is not there yet, which the waitUntil conditions
        // check first.
        return list == null ? null : list.mRecyclerView;
    }

    private static List<?> data(RecyclerView rows) {
        // Assumes the list's adapter is a BaseQuickAdapter.
        return ((BaseQuickAdapter<?>) rows.getAdapter()).getData();
    }

    /** Scrolls the list to its end, as a person does, and returns what it shows there. */
    private static String atEnd(RecyclerView rows) {
        // The last adapter position includes any footer, so scrolling there brings the end of the
        // list into view.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        return TestHost.texts(rows);
    }
}

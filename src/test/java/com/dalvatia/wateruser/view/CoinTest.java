/*
 * Robolectric tests that drive the coin screens from the home view against the test backend that
 * TestHost.backend() starts. The first test fills the water-coin ledger with 21 invite rewards and
 * checks that paging shows each row exactly once. It then has a second user top up and publish a
 * task, and checks both rows in the release-coin ledger. The second test withdraws a 100-coin
 * balance twice, with a refused attempt on an empty balance in between, and reads the withdrawal
 * history. Each test logs in itself, because setUp clears the cached login. The Alipay stub a test
 * sets is reset in tearDown.
 */
package com.dalvatia.wateruser.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.TestHost;
import com.dalvatia.wateruser.bean.CoinDetailResp;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.net.IHttpApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;

import static com.dalvatia.wateruser.TestHost.home;
import static com.dalvatia.wateruser.TestHost.tap;
import static com.dalvatia.wateruser.TestHost.invite;
import static org.junit.Assert.assertEquals;

/** Jobs 10 and 11: the water- and release-coin ledgers, paged by cursor; withdrawing water coins and its history. */
@RunWith(RobolectricTestRunner.class)
public class CoinTest {
    @Before
    public void setUp() {
        // Starts the test backend before each test, so every test begins from the state that call
        // sets up.
        TestHost.backend();
        // Clearing the cached login means nothing is signed in until the test calls
        // TestHost.loggedIn.
        CacheData.setLoginResp(null);
    }

    @After
    public void tearDown() {
        // Restores the stub that pays 0 for every trade number, so a payment set by one test
        // cannot leak into the next.
        BackendServer.alipayPaid = tradeNo -> 0;
    }

    @Test
    public void ledgersListEveryRowOncePagedByTheLastRowsId() {
        TestHost.loggedIn(1);
        Set<String> rewards = new HashSet<>();
        // Twenty-one rewards are one more than the first page of 20, so the last row can only
        // appear after the list loads a second page.
        for (String friend : invite(21)) { // one 推广奖励 row each: a full page of 20 and one more
            rewards.add("推广奖励：" + friend);
        }
        View home = home(Robolectric.buildActivity(WorkMainActivity.class).setup().get());
        tap(home.findViewById(R.id.tv_detail));
        CoinDetailActivity water = TestHost.next(CoinDetailActivity.class);
        assertEquals("水币明细", text(water, R.id.ToolsBar_title));
        RecyclerView rows = water.findViewById(R.id.Base_Recycleview);
        // Waits for both the adapter data and a laid-out child, because getChildAt(0) on the next
        // line needs a view to exist.
        TestHost.waitUntil("the first page", () -> data(rows).size() == 20 && rows.getChildCount() > 0);
        // Each invite reward is worth 50 water coins, so the top row shows +50.
        assertEquals("+50", text(rows.getChildAt(0), R.id.tv_num));
        // Each poll calls atEnd, which scrolls to the last row again, the way a person keeps
        // scrolling until the end-of-data text shows.
        TestHost.waitUntil("the end of the ledger", () -> atEnd(rows).contains("没有更多数据"));
        Set<String> shown = new HashSet<>();
        for (Object row : data(rows)) {
            shown.add(((CoinDetailResp) row).getDesc());
        }
        // With 21 distinct descriptions expected, a size of exactly 21 plus set equality means no
        // row is missing and none is repeated.
        assertEquals(21, data(rows).size());
        assertEquals(rewards, shown);

        // Switches to user 2, who will act as the publisher whose release-coin ledger is checked.
        String publisher = TestHost.loggedIn(2);
        // Only this publisher's own trade number reports a payment of 10. At 100 coins per 元, that
        // becomes the +1000 row checked below.
        BackendServer.alipayPaid = tradeNo -> tradeNo.equals("coin" + publisher) ? 10 : 0;
        IHttpApi api = HttpFactory.getCommonApi();
        api.aliCodeCharge("coin" + publisher).toBlocking().single();
        // Publishing spends release coins, and the ledger later shows this as the -100 row.
        api.addCommTask(101, "关注公众号" + publisher, 1, "1", "关注后截图", "", 0, "0", "", "", "https://example.org/a", "", 10)
                .toBlocking().single();
        // Builds the intent with COMM_CONTENT set to 2, which makes the same activity show the
        // release ledger instead of the water ledger.
        Intent asHomeStartsIt = new Intent(RuntimeEnvironment.getApplication(), CoinDetailActivity.class)
                .putExtra(WaterConstants.COMM_CONTENT, 2);
        CoinDetailActivity release = Robolectric.buildActivity(CoinDetailActivity.class, asHomeStartsIt).setup().get();
        assertEquals("发币明细", text(release, R.id.ToolsBar_title));
        RecyclerView releaseRows = release.findViewById(R.id.Base_Recycleview);
        TestHost.waitUntil("the release ledger", () -> atEnd(releaseRows).contains("没有更多数据"));
        // Exactly two rows: the task spend, listed first as the newer entry, and the top-up.
        assertEquals(2, data(releaseRows).size());
        View spent = releaseRows.getChildAt(0), charged = releaseRows.getChildAt(1);
        assertEquals("发布任务：关注公众号" + publisher, text(spent, R.id.tv_detail_title));
        assertEquals("-100", text(spent, R.id.tv_num));
        assertEquals("支付宝充值", text(charged, R.id.tv_detail_title));
        assertEquals("+1000", text(charged, R.id.tv_num));
        // The top-up row keeps iv_detail hidden, unlike rows tied to a task.
        assertEquals(View.GONE, charged.findViewById(R.id.iv_detail).getVisibility());
    }

    @Test
    public void withdrawingTakesTheWholeBalanceAndShowsInTheHistory() {
        TestHost.loggedIn(1);
        // Two invites give 2 × 50 = 100 coins, which is the 1.00元 that opened() waits for.
        invite(2); // 100 水币 = 1 元, the least that can be withdrawn
        View home = home(Robolectric.buildActivity(WorkMainActivity.class).setup().get());
        ConfirmDetailActivity withdraw = opened(home);
        ImageView qr = withdraw.findViewById(R.id.iv_wx_code);
        // Waits until Glide has replaced the placeholder with the loaded QR image before starting
        // the withdrawal.
        TestHost.waitUntil("the WeChat QR", () -> qr.getDrawable() instanceof TransitionDrawable // placeholder fading into the image
                && ((TransitionDrawable) qr.getDrawable()).getDrawable(1) instanceof GlideDrawable);
        withdrawAll(withdraw);
        // A second attempt on the now-empty 0.00元 balance must be refused.
        tap(withdraw.findViewById(R.id.tv_tixian));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The refusal arrives as a toast, not a dialog, so the test polls the latest toast text.
        TestHost.waitUntil("the refusal", () -> "水币满100（1元）才可提现".equals(ShadowToast.getTextOfLatestToast()));
        invite(2); // another 1 元, withdrawn from the screen opened anew
        // Reopens the screen from home so that it shows the new 1.00元 balance.
        withdraw = opened(home);
        withdrawAll(withdraw);

        tap(withdraw.findViewById(R.id.tv_detail));
        ConfirmListActivity history = TestHost.next(ConfirmListActivity.class);
        assertEquals("提现记录", text(history, R.id.ToolsBar_title));
        // Two withdrawals of 100 coins each add up to the 200 shown as the total.
        TestHost.waitUntil("the total withdrawn", () -> "累计提现：200水币".equals(text(history, R.id.tv_sum)));
        RecyclerView rows = history.findViewById(R.id.Base_Recycleview);
        TestHost.waitUntil("the withdrawals", () -> data(rows).size() == 2 && rows.getChildCount() > 0);
        // The newest withdrawal is listed first, shows -100, and is still pending.
        assertEquals("-100", text(rows.getChildAt(0), R.id.tv_coin_num));
        assertEquals("处理中", text(rows.getChildAt(0), R.id.tv_confirm_status));
    }

    /** Opens the withdrawal screen from the home and waits for its sum of 1.00元. */
    private static ConfirmDetailActivity opened(View home) {
        tap(home.findViewById(R.id.tv_confirm_money));
        ConfirmDetailActivity withdraw = TestHost.next(ConfirmDetailActivity.class);
        TestHost.waitUntil("the sum", () -> "1.00元".equals(text(withdraw, R.id.tv_sum_coin)));
        return withdraw;
    }

    /** Withdraws the whole sum, confirming the question. */
    private static void withdrawAll(ConfirmDetailActivity withdraw) {
        tap(withdraw.findViewById(R.id.tv_tixian));
        assertEquals("是否提现水币？", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Seeing 0.00元 afterwards proves that the whole balance was taken, not part of it.
        TestHost.waitUntil("the emptied sum", () -> "0.00元".equals(text(withdraw, R.id.tv_sum_coin)));
    }

    /**
     * Reads the rows the adapter holds, which can include rows not yet laid out. This works only
     * for lists backed by BaseQuickAdapter.
     */
    private static List<?> data(RecyclerView rows) {
        return ((BaseQuickAdapter<?>) rows.getAdapter()).getData();
    }

    /** Scrolls the list to its end, as a person does, and returns what it shows there. */
    private static String atEnd(RecyclerView rows) {
        // Scrolls to the index of the last item, then returns the text rendered in the list,
        // including any end-of-list footer.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        return TestHost.texts(rows);
    }

    /**
     * Accepts either a View or an Activity as the root. Any other root type fails with a
     * ClassCastException.
     */
    private static String text(Object root, int id) {
        View v = root instanceof View ? ((View) root).findViewById(id) : ((Activity) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog has been shown, so polling can start before a
        // dialog exists.
        return dialog == null ? "" : ((TextView) dialog.findViewById(R.id.tv_contents)).getText().toString();
    }
}

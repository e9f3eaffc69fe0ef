/*
 * Drives the publisher's home screen under Robolectric against the test backend. setUp logs in a
 * publisher and charges the account before any screen is built, and tearDown sets the Alipay
 * answer back to unpaid for every trade number. One test publishes a task through the API, reads
 * the release counts and the balance on the home panel, then recharges with an Alipay trade number
 * and waits for the raised balance. The other checks that withdrawal is refused and that the
 * detail screen lists the charge.
 */
package com.dalvatia.wateruser;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.net.IHttpApi;
import com.dalvatia.wateruser.view.CoinDetailActivity;
import com.dalvatia.wateruser.view.WorkMainActivity;
import com.dalvatia.wateruser.view.recharge.RechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static com.dalvatia.wateruser.PublishTaskTest.shown;
import static com.dalvatia.wateruser.PublishTaskTest.text;
import static com.dalvatia.wateruser.TestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the publisher's home shows today's releases and the release-coin balance from the backend. */
@RunWith(RobolectricTestRunner.class)
public class PublisherHomeTest {
    private final IHttpApi api = HttpFactory.getCommonApi();
    private String phone;

    @Before
    public void setUp() {
        TestHost.backend();
        // The cached login is cleared first so that loggedIn(2) starts without a session.
        CacheData.setLoginResp(null);
        // The phone is kept so that the recharge test can build a trade number that only this
        // account's run answers as paid.
        phone = TestHost.loggedIn(2);
        PublishTaskTest.charge(phone);
    }

    @After
    public void tearDown() {
        BackendServer.alipayPaid = tradeNo -> 0;
    }

    @Test
    public void homeShowsTodaysReleasesAndTheBalanceThatARechargeRaises() {
        // 2 places of 公众号关注 at 100 each
        api.addCommTask(101, "关注公众号", 2, "1", "关注后截图", "", 0, "0", "", "", "https://example.org/a", "", 10)
                .toBlocking().single();
        WorkMainActivity main = PublishTaskTest.mainScreen();
        // The panel shows 800 once it has loaded: the 1000 from the charge less two places at 100.
        TestHost.waitUntil("the publisher's panel", () -> "800".equals(text(main, R.id.tv_home_money)));
        assertEquals("发币", text(main, R.id.tv_coin_type));
        assertEquals(View.GONE, main.findViewById(R.id.ll_user).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_release).getVisibility());
        // the new task is 待审核 until the backend's review (5 s) makes it 进行中
        int waiting = Integer.parseInt(text(main, R.id.tv_release_wait)), doing = Integer.parseInt(text(main, R.id.tv_release_jinxing));
        // The backend's review may finish between publishing and reading, so only the sum of
        // waiting and running tasks is fixed. The exact waiting count is checked only while the
        // backend still reports status 0.
        assertEquals(1, waiting + doing);
        if (api.getCommReleaseList(1, 0, "", "", "").toBlocking().single().getData().get(0).getStatus() == 0) {
            assertEquals(1, waiting);
        }
        assertEquals("0 0", text(main, R.id.tv_release_lock) + " " + text(main, R.id.tv_release_complete));

        // the balance opens the recharge screen; a paid Alipay trade number raises it
        BackendServer.alipayPaid = tradeNo -> tradeNo.equals("more" + phone) ? 5 : 0;
        // Only "more" plus this phone is answered as paid, with 5. The home therefore expects 500
        // more coins.
        tap(main.findViewById(R.id.tv_home_money));
        ActivityController<RechargeActivity> screen = TestHost.started(RechargeActivity.class);
        RechargeActivity recharge = screen.get();
        tap(recharge.findViewById(R.id.cb_xieyi));
        tap(recharge.findViewById(R.id.tv_recharge));
        View dialog = shown("支付宝交易号充值").getRootView();
        ((EditText) dialog.findViewById(R.id.edt_contents)).setText("more" + phone);
        tap(dialog.findViewById(R.id.tv_confirm));
        TestHost.waitUntil("the recharge", recharge::isFinishing);
        screen.pause().stop().destroy(); // the system ends a finished screen
        // 1300 is the earlier 800 plus the 500 credited for the 5 paid by the trade number.
        TestHost.waitUntil("the raised balance", () -> "1300".equals(text(main, R.id.tv_home_money)));
    }

    @Test
    public void aPublisherCannotWithdrawAndHisDetailsAreTheReleaseCoinLedger() {
        WorkMainActivity main = PublishTaskTest.mainScreen();
        TestHost.waitUntil("the publisher's panel", () -> "1000".equals(text(main, R.id.tv_home_money)));
        tap(main.findViewById(R.id.tv_confirm_money));
        shown("抱歉，当前系统暂不开放发币提现");
        // The refusal must start no other screen, so no started intent is left pending.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tap(main.findViewById(R.id.tv_detail));
        CoinDetailActivity ledger = TestHost.next(CoinDetailActivity.class);
        TestHost.waitUntil("the release-coin ledger", () -> PublishTaskTest.find(ledger.getWindow().getDecorView(),
                android.widget.TextView.class, t -> "支付宝充值".contentEquals(t.getText())) != null);
        // The ledger row for the charge shows the full 1000 that setUp's charge credited.
        assertEquals("+1000", text(ledger, R.id.tv_num));
    }
}

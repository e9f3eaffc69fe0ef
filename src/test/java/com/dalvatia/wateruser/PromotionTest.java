/*
 * Robolectric tests drive the promotion screens of WorkMainActivity and RegisterActivity against
 * the test backend started in setUp. Accounts are switched by setting CacheData's login. setUp
 * clears that login, so each test logs in itself. The helpers read the inviter's code from the
 * invite title and register invitees with it through the HTTP API. The first test pays an
 * invitee's task and then checks the invitee list, the QR image, the WeChat share request and the
 * income tab. The other two tests check paging of the income list and registration with a wrong
 * code and then the right one.
 */
package com.dalvatia.wateruser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvatia.wateruser.bean.InviteMainResp;
import com.dalvatia.wateruser.bean.LoginResp;
import com.dalvatia.wateruser.bean.MyInviteResp;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.net.IHttpApi;
import com.dalvatia.wateruser.net.ServiceUrl;
import com.dalvatia.wateruser.view.HornFragment;
import com.dalvatia.wateruser.view.HornMoneyFragment;
import com.dalvatia.wateruser.view.HornUserFragment;
import com.dalvatia.wateruser.view.RegisterActivity;
import com.dalvatia.wateruser.view.WorkMainActivity;
import com.dalvatia.wateruser.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import backend.ImageStore;
import wechat.WeChatApp;

import static com.dalvatia.wateruser.RechargeTest.fragment;
import static com.dalvatia.wateruser.RechargeTest.toast;
import static com.dalvatia.wateruser.TestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: promotion — the invite QR, sharing it to WeChat, the invitees registered with the code; the income tab. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    private IHttpApi api;

    @Before
    public void setUp() {
        // The backend is started before the API is fetched on the next line.
        TestHost.backend();
        api = HttpFactory.getCommonApi();
        CacheData.setLoginResp(null);
    }

    /**
     * Assumes the tab layout's first child holds one view per tab. Position 3 is the fourth tab.
     */
    private static View tab(View tabLayout, int position) {
        return ((ViewGroup) ((ViewGroup) tabLayout).getChildAt(0)).getChildAt(position);
    }

    /** The invite code that the user's invite shows, as an invited person reads it. */
    private InviteMainResp invite() {
        // Blocks on the observable and takes its one emission; single() throws if the observable
        // emits nothing or more than one item.
        return api.getInviteMain().toBlocking().single().getData();
    }

    private static String code(InviteMainResp invite) {
        // The greedy ".*" drops everything up to and including the last "邀请码：". A title such as
        // "…邀请码：123456" yields "123456", and a title without the marker comes back unchanged.
        return invite.getInviteTitle().replaceFirst(".*邀请码：", "");
    }

    /** Registers a new account through the app's API with the invite code; returns its phone. */
    private String registered(String inviteCode, String nickname) {
        // "136" plus nanoTime modulo 10^8, padded to eight digits, gives an 11-digit phone: a
        // remainder of 12345 makes 13600012345.
        String phone = String.format("136%08d", System.nanoTime() % 100000000);
        // The SMS is requested first; the code passed to register is then read back with
        // TestHost.smsCode.
        api.getSms(phone).toBlocking().single();
        api.register(phone, "secret1", TestHost.smsCode(phone), inviteCode, "openid-" + phone, "unionid-" + phone, 2, nickname, "")
                .toBlocking().single();
        return phone;
    }

    @Test
    public void inviteQrSharedToWeChatInviteesListedAndTheIncomeTab() throws InterruptedException {
        TestHost.loggedIn(1);
        LoginResp inviter = CacheData.getLoginResp();
        InviteMainResp invite = invite();
        String invitee = registered(code(invite), "小青");
        // The second invite is read after a fresh login as user 1.
        TestHost.loggedIn(1);
        String otherInvitee = registered(code(invite()), "小红");
        // 小青 does a task; 30 s after her submission the backend pays it and her inviter's 下级分成
        PublishTaskTest.charge(TestHost.loggedIn(2));
        // From here on, the Alipay stub reports every trade as unpaid.
        BackendServer.alipayPaid = no -> 0;
        api.addCommTask(101, "推广收益任务", 1, "1", "关注后截图", "", 0, "0", "", "", "https://example.org/promo", "", 10)
                .toBlocking().single();
        // Takes the id from the first row of the release list's first page.
        int task = api.getCommReleaseList(1, 0, "", "", "").toBlocking().single().getData().get(0).getId();
        // Switches the session to 小青 so that she takes and submits the task.
        CacheData.setLoginResp(api.login(invitee, "secret1").toBlocking().single().getData());
        // The task is confirmed only once its detail reports status 2.
        TestHost.waitUntil("the task's review", () -> api.getTaskDetail(task).toBlocking().single().getData().getStatus() == 2);
        int record = api.confirmTask(task).toBlocking().single().getData().getReceiveTask().getId();
        // The proof image is stored under promo.png and posted by its URL under
        // ServiceUrl.IMG_URL.
        ImageStore.put("promo.png", RechargeTest.png(0x795548));
        api.postTask(record, ServiceUrl.IMG_URL + "promo.png").toBlocking().single();
        // 31 s leaves one second of margin past the 30 s payout.
        Thread.sleep(31000);
        // The inviter's session is restored before the main screen is built, so its screens load
        // the inviter's data.
        CacheData.setLoginResp(inviter);
        WeChatApp.install();

        WorkMainActivity main = Robolectric.buildActivity(WorkMainActivity.class).setup().get();
        tap(tab(main.findViewById(R.id.comm_tl), 3));
        // A one-element array lets the polling lambda hand back the fragment it found.
        HornUserFragment[] users = new HornUserFragment[1];
        TestHost.waitUntil("the invitee", () -> (users[0] = fragment(main.getSupportFragmentManager(), HornUserFragment.class)) != null
                && TestHost.texts(users[0].getView()).contains(invitee));
        String shown = TestHost.texts(users[0].getView());
        // 小青 must appear, quoted as TestHost.texts renders each text. The second invitee's phone
        // must not appear.
        assertTrue(shown, shown.contains("\"小青\"") && !shown.contains(otherInvitee));
        ImageView qr = users[0].getView().findViewById(R.id.iv_invite_img);
        // The load is done once the second layer of the TransitionDrawable, the one faded in over
        // the placeholder, is a Glide bitmap.
        TestHost.waitUntil("the invite QR in place of the placeholder", () -> qr.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) qr.getDrawable()).getDrawable(1).getCurrent() instanceof GlideBitmapDrawable);

        // Each call pops one started intent, so the empty loop drains the queue and the peek below
        // sees only the share.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier starts (the home's settings prompts) are not the share
        }
        tap(users[0].getView().findViewById(R.id.fl_invite));
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Rebuilds the WeChat request from the intent's extras, so the title, description and page
        // URL can be compared with the invite.
        SendMessageToWX.Req share = new SendMessageToWX.Req(toWeChat.getExtras());
        assertEquals(invite.getInviteTitle(), share.message.title);
        assertEquals("加入水滴手赚", share.message.description);
        assertEquals(invite.getQrcodeUrl(), ((WXWebpageObject) share.message.mediaObject).webpageUrl);
        // Answers the pending WeChat request. The entry activity that receives the answer must
        // already be finishing.
        Activity answer = WeChatApp.answerNext();
        assertTrue(answer instanceof WXEntryActivity && answer.isFinishing());

        HornFragment horn = fragment(main.getSupportFragmentManager(), HornFragment.class);
        // This is HornFragment's own tab layout; position 1 is its income tab.
        tap(tab(horn.getView().findViewById(R.id.comm_tl), 1));
        TestHost.waitUntil("the income tab", () -> {
            HornMoneyFragment money = fragment(main.getSupportFragmentManager(), HornMoneyFragment.class);
            return money != null && money.getView() != null && money.getView().isShown()
                    && TestHost.texts(money.getView()).contains("\"下级分成：小青  +8水币\"");
        });
        String income = TestHost.texts(fragment(main.getSupportFragmentManager(), HornMoneyFragment.class).getView());
        // The 推广奖励 row for 小青 must be present, with no row for 小红.
        assertTrue(income, income.contains("\"推广奖励：小青  +50水币\"") && !income.contains("小红"));
    }

    @Test
    public void incomeTabFillsEachPageFromTheLedgerPastOtherRows() {
        TestHost.loggedIn(1);
        TestHost.invite(30); // 30 推广奖励 rows, then a withdrawal row newest: the ledger's first page holds only 19 of them
        // Adds the withdrawal row that the comment above puts newest in the ledger.
        api.waterTiXian(0).toBlocking().single();
        WorkMainActivity main = Robolectric.buildActivity(WorkMainActivity.class).setup().get();
        tap(tab(main.findViewById(R.id.comm_tl), 3));
        TestHost.waitUntil("the promotion tabs", () -> fragment(main.getSupportFragmentManager(), HornFragment.class) != null);
        tap(tab(fragment(main.getSupportFragmentManager(), HornFragment.class).getView().findViewById(R.id.comm_tl), 1));
        RecyclerView rows = fragment(main.getSupportFragmentManager(), HornMoneyFragment.class).getView().findViewById(R.id.Base_Recycleview);
        // The list reference is taken once, and the waits below re-read its size.
        List<?> data = ((BaseQuickAdapter<?>) rows.getAdapter()).getData();
        // The first page reaches 20 rows even though the ledger's first page has only 19 推广奖励
        // rows, so the app must fetch further.
        TestHost.waitUntil("a full first page", () -> data.size() == 20);
        TestHost.waitUntil("the end of the income", () -> {
            // Scrolling to the last item each poll triggers the next load until the end text
            // appears.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return TestHost.texts(rows).contains("没有更多数据");
        });
        // All 30 reward rows are shown and the withdrawal row is not.
        assertEquals(30, data.size());
        assertTrue(data.stream().allMatch(row -> row.toString().matches("推广奖励：好友\\d+  \\+50水币")));
    }

    @Test
    public void anUnknownInviteCodeIsRefusedAtRegistrationAndTheRightOneMakesAnInvitee() {
        TestHost.loggedIn(1);
        LoginResp inviter = CacheData.getLoginResp();
        // The code is read as the inviter. The login is then cleared so that a new person
        // registers.
        String code = code(invite());
        CacheData.setLoginResp(null);
        WeChatApp.install();
        // The "135" prefix keeps this phone apart from the "136" phones made by registered().
        String phone = String.format("135%08d", System.nanoTime() % 100000000);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) register.findViewById(R.id.cet_input_phone)).setText(phone);
        tap(register.findViewById(R.id.tv_get_sms));
        toast("验证码已发送");
        ((TextView) register.findViewById(R.id.cet_register_pwd)).setText("water_1");
        ((TextView) register.findViewById(R.id.edt_sms_code)).setText(TestHost.smsCode(phone));
        ((TextView) register.findViewById(R.id.edt_invite_code)).setText("12345"); // codes have six digits
        tap(register.findViewById(R.id.btn_login));
        // Registering first shows a dialog. Confirming it goes to WeChat, whose answer lets the
        // request reach the backend.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_confirm).performClick();
        WeChatApp.answerNext();
        // The unknown code is refused with this toast, and the form stays open.
        toast("邀请码不存在");
        assertFalse(register.isFinishing());

        ((TextView) register.findViewById(R.id.edt_invite_code)).setText(code);
        // The second tap registers the account with the inviter's real code.
        tap(register.findViewById(R.id.btn_login));
        TestHost.waitUntil("the registration", register::isFinishing);
        CacheData.setLoginResp(inviter);
        // As the inviter, the invite list must hold exactly one entry: this phone.
        List<MyInviteResp> invitees = api.getInviteList().toBlocking().single().getData();
        assertEquals(1, invitees.size());
        assertEquals(phone, invitees.get(0).getPhone());
    }
}

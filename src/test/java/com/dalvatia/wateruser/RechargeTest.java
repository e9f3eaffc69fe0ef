/*
 * Tests the recharge screen reached from the publisher's home. Amount tags and channel icons
 * select a QR image served from the backend's ImageStore. The save button writes that image to the
 * pictures directory, and a how-to link opens a web page. An Alipay trade number is checked
 * against BackendServer.alipayPaid before coins are credited. setUp saves three seeded QR images,
 * and tearDown restores them along with the Alipay answer and the IO scheduler hook, since tests
 * replace each of these. Helpers read the QR view's middle pixel to tell which image shows and
 * drive the trade number dialog. A last test answers a WeChat pay request as unpaid.
 */
package com.dalvatia.wateruser;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.TextView;

import com.calralia.quicklibrary.modular.webview.H5WebViewActivity;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.view.WorkMainActivity;
import com.dalvatia.wateruser.view.recharge.RechargeActivity;
import com.dalvatia.wateruser.view.recharge.RechargePresenter;
import com.dalvatia.wateruser.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import backend.BackendServer;
import backend.ImageStore;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import wechat.WeChatApp;

import static com.dalvatia.wateruser.TestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: recharge from the publisher's home — QR per amount and channel, how-to pages, save, Alipay trade number; WeChat pay result. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * The seeded images a test may overwrite, kept in the order tearDown writes them back.
     */
    private byte[][] seeded;

    @Before
    public void setUp() {
        TestHost.backend();
        CacheData.setLoginResp(null);
        TestHost.loggedIn(2);
        seeded = new byte[][]{ImageStore.get("charge-wx1000.png"), ImageStore.get("charge-zfb1000.png"), ImageStore.get("charge-wx300.png")};
    }

    @After
    public void tearDown() {
        BackendServer.alipayPaid = tradeNo -> 0;
        ImageStore.put("charge-wx1000.png", seeded[0]);
        ImageStore.put("charge-zfb1000.png", seeded[1]);
        ImageStore.put("charge-wx300.png", seeded[2]);
        RxJavaHooks.setOnIOScheduler(null);
    }

    /** The fragment of that type shown anywhere in the fragment manager's tree, or null. */
    static <F extends Fragment> F fragment(FragmentManager manager, Class<F> type) {
        for (Fragment f : manager.getFragments()) {
            // Descends only into the child managers of added fragments and returns the first match
            // in the manager's list order.
            F found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void toast(String text) {
        // Toasts that follow backend answers arrive asynchronously, so this waits for the text
        // rather than asserting it once.
        TestHost.waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The colour in the middle of the image view's bitmap, 0 while it shows none. */
    private static int pixel(ImageView view) {
        // Returning 0 while no bitmap is set keeps a wait for a colour polling.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // A solid image has its colour at the centre with full alpha, so png(0x2E7D32) reads back
        // as 0xFF2E7D32.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** A solid PNG, as a screenshot or a QR code is stored. */
    static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
        // Fills 3600 = 60 × 60 pixels, with x taken from i % 60 and y from i / 60.
        for (int i = 0; i < 3600; i++) {
            image.setRGB(i % 60, i / 60, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            // An encoding failure fails the test.
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    /** Waits for the first QR code, so that its wait dialog has come and gone. */
    private static void qrShown(RechargeActivity recharge) {
        ImageView qr = recharge.findViewById(R.id.iv_pay_qrcode);
        TestHost.waitUntil("the WeChat QR for 100元", () -> pixel(qr) == 0xFF1AAD19);
    }

    private static void tradeNumber(RechargeActivity recharge, String tradeNo) {
        tap(recharge.findViewById(R.id.tv_recharge));
        // The latest dialog is the trade number input opened by the tap, so the agreement must
        // already be checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_contents)).setText(tradeNo);
        tap(dialog.findViewById(R.id.tv_confirm));
    }

    @Test
    public void rechargeFromTheHomeQrPerAmountAndChannelHowToSaveAndTradeNumber() {
        // Replaces the 1000元 QR images with solid colours so that the middle pixel tells which
        // channel's image is showing.
        ImageStore.put("charge-wx1000.png", png(0x2E7D32));
        ImageStore.put("charge-zfb1000.png", png(0x0D47A1));
        WorkMainActivity main = Robolectric.buildActivity(WorkMainActivity.class).setup().get();
        TextView coins = main.findViewById(R.id.tv_home_money);
        // setUp does not charge this account, so the home starts at 0.
        TestHost.waitUntil("the publisher's balance", () -> "0".equals(text(coins)));
        tap(coins);
        ActivityController<RechargeActivity> controller = TestHost.started(RechargeActivity.class);
        RechargeActivity recharge = controller.get();
        ImageView qr = recharge.findViewById(R.id.iv_pay_qrcode);
        qrShown(recharge);
        // The amount selected at first, the 100元 named in the wait, shows 10000 发币.
        assertEquals("发币：10000", text(recharge.findViewById(R.id.tv_fabi)));

        tap(recharge.findViewById(R.id.tv_tag5));
        assertEquals("发币：100000", text(recharge.findViewById(R.id.tv_fabi)));
        assertTrue(recharge.findViewById(R.id.tv_tag5).isSelected());
        assertFalse(recharge.findViewById(R.id.tv_tag2).isSelected());
        // Tag 5 selects 1000元, deselects tag 2 and loads the WeChat image for that amount.
        TestHost.waitUntil("the WeChat QR for 1000元", () -> pixel(qr) == 0xFF2E7D32);
        tap(recharge.findViewById(R.id.iv_ali));
        TestHost.waitUntil("the Alipay QR for 1000元", () -> pixel(qr) == 0xFF0D47A1);

        tap(recharge.findViewById(R.id.tv_save));
        toast("图片保存成功");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "任务二维码");
        // The save writes exactly one file into the 任务二维码 folder under Pictures.
        assertEquals(1, saved.list().length);

        tap(recharge.findViewById(R.id.tv_ali_how));
        H5WebViewActivity how = TestHost.next(H5WebViewActivity.class);
        assertTrue(TestHost.texts(how.getWindow().getDecorView()).contains("\"支付宝如何充值\""));
        // The how-to page is loaded from the backend's page/how-zfb path.
        assertEquals(TestHost.backend().url() + "page/how-zfb",
                shadowOf((WebView) how.findViewById(R.id.comm_wVi)).getLastLoadedUrl());

        recharge.findViewById(R.id.cb_xieyi).performClick();
        tradeNumber(recharge, "2026121722001400001");
        // alipayPaid still answers 0 for every trade number, so the first number is refused and
        // the screen stays open.
        toast("未查询到该笔支付，请核对交易号");
        assertFalse(recharge.isFinishing());
        // a trade that paid 10 元 credits 1000 发币, as the screen's 100元 → 发币：10000 says
        BackendServer.alipayPaid = tradeNo -> "2026121722001400002".equals(tradeNo) ? 10 : 0;
        tradeNumber(recharge, "2026121722001400002");
        toast("支付宝充值号充值成功");
        assertTrue(recharge.isFinishing());
        // The finished recharge screen is torn down before the home's balance is awaited. The 10
        // paid raises it from 0 to 1000.
        controller.pause().stop().destroy();
        TestHost.waitUntil("the credited balance on the home", () -> "1000".equals(text(coins)));
    }

    @Test
    public void anAmountTappedBeforeTheCodesArriveGetsItsCode() {
        ImageStore.put("charge-wx300.png", png(0x2E7D32));
        // The TestScheduler holds every IO request until triggerActions, so tag 3 is tapped before
        // any QR code has arrived.
        TestScheduler network = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(io -> network); // the screen's requests wait, as on a slow network
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        tap(recharge.findViewById(R.id.tv_tag3));
        assertEquals("发币：30000", text(recharge.findViewById(R.id.tv_fabi)));
        network.triggerActions();
        ImageView qr = recharge.findViewById(R.id.iv_pay_qrcode);
        // Once the requests run, the 300元 WeChat image must show instead of the image for the
        // amount selected at first.
        TestHost.waitUntil("the WeChat QR for 300元", () -> pixel(qr) == 0xFF2E7D32);
    }

    @Test
    public void tradeNumberNeedsTheAgreementAndPaysOnlyOnce() {
        BackendServer.alipayPaid = tradeNo -> "2026121722001400003".equals(tradeNo) ? 5 : 0;
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        qrShown(recharge);
        // The dialog shown before the tap is kept so the test can prove that tapping with the
        // agreement unchecked opens no new one.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(recharge.findViewById(R.id.tv_recharge));
        toast("请阅读充值协议，并勾选同意");
        assertSame(before, ShadowDialog.getLatestDialog());
        recharge.findViewById(R.id.cb_xieyi).performClick();
        tradeNumber(recharge, "2026121722001400003");
        toast("支付宝充值号充值成功");

        // A second screen offers the same trade number again. It is refused and its input dialog
        // is closed, and the balance stays at the 500 from the single 5 paid.
        RechargeActivity again = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        qrShown(again);
        again.findViewById(R.id.cb_xieyi).performClick();
        tradeNumber(again, "2026121722001400003");
        toast("未查询到该笔支付，请核对交易号");
        assertFalse(again.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(500, HttpFactory.getCommonApi().getUserInfo().toBlocking().single().getData().getReleaseMoney());
    }

    @Test
    public void weChatPayAnsweredUnpaidShowsTheResultScreen() {
        // Installs the test WeChat app, which receives the pay request that getPayInfo starts.
        WeChatApp.install();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        new RechargePresenter(recharge).getPayInfo("2");
        // peek leaves the started intent in place so that answerNext can take it.
        TestHost.waitUntil("the pay request to WeChat", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity result = WeChatApp.answerNext();
        assertTrue(result instanceof WXPayEntryActivity);
        assertTrue(TestHost.texts(result.getWindow().getDecorView()).contains("支付结果"));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
        assertFalse(recharge.isFinishing());
        // The unpaid answer credits no coins, so the balance stays at 0.
        assertEquals(0, HttpFactory.getCommonApi().getUserInfo().toBlocking().single().getData().getReleaseMoney());
    }
}

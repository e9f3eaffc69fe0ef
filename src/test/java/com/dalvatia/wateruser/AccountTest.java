/*
 * Drives the login, register and change-password screens through their real views. Text is typed
 * into fields by id and buttons are tapped; results are read from toasts, popups, dialogs and the
 * next started activity. Each test starts from TestHost.backend() and an empty cached login.
 * TestHost.loggedIn(1) returns the phone of an account whose password is secret1, and the test
 * clears the cache again before using a screen. After each flow the HTTP API is called directly to
 * confirm what the server now holds.
 */
package com.dalvatia.wateruser;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.net.IHttpApi;
import com.dalvatia.wateruser.view.ChangePwdActivity;
import com.dalvatia.wateruser.view.LoginActivity;
import com.dalvatia.wateruser.view.RegisterActivity;
import com.dalvatia.wateruser.view.WorkMainActivity;
import com.dalvatia.wateruser.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import wechat.WeChatApp;

import static com.dalvatia.wateruser.TestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4, 5: log in with phone, password and role; register with SMS code and WeChat; change the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.backend();
        // With the cached login cleared, each screen starts signed out.
        CacheData.setLoginResp(null);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void toast(String text) {
        // Toasts can follow asynchronous network replies, so this polls until the latest toast
        // matches instead of reading it once.
        TestHost.waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logInAsPublisherAfterAWrongPassword() {
        String phone = TestHost.loggedIn(1);
        // loggedIn(1) leaves a login in CacheData; clearing it makes the login screen start from
        // scratch, while the returned phone still accepts secret1.
        CacheData.setLoginResp(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.cet_login_name, phone);
        type(login, R.id.cet_login_pwd, "wrong99");
        tap(login.findViewById(R.id.btn_login));
        toast("手机号或密码错误");
        // A failed login must not start any activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        tap(login.findViewById(R.id.rl_identy));
        PopupWindow roles = shadowOf(app).getLatestPopupWindow();
        assertTrue(roles.isShowing());
        // Choosing tv_pop_fabu in the role popup switches the role label; the next login then
        // opens the main screen with the publisher's four tabs.
        roles.getContentView().findViewById(R.id.tv_pop_fabu).performClick();
        assertEquals("发布商", ((TextView) login.findViewById(R.id.tv_login_identy)).getText().toString());
        type(login, R.id.cet_login_pwd, "secret1");
        tap(login.findViewById(R.id.btn_login));
        WorkMainActivity main = TestHost.next(WorkMainActivity.class);
        assertTrue(login.isFinishing());
        assertNotNull(CacheData.getLoginResp());
        // MainScreenTest.tabs also asserts that every tab title fits inside the bar.
        assertEquals(Arrays.asList("首页", "任务", "发布", "推广"), MainScreenTest.tabs(main));
    }

    @Test
    public void registerWithSmsCodeAndWeChat() {
        WeChatApp.install();
        // %08d pads the remainder mod 10^8 to eight digits, so 42 becomes 13700000042; the
        // nanosecond clock makes a number already used by an earlier run unlikely.
        String phone = String.format("137%08d", System.nanoTime() % 100000000);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.cet_input_phone, phone);
        tap(register.findViewById(R.id.tv_get_sms));
        toast("验证码已发送");
        type(register, R.id.cet_register_pwd, "water_1");
        // TestHost.smsCode returns the code sent to this phone, so the test can type it as a
        // person would.
        type(register, R.id.edt_sms_code, TestHost.smsCode(phone));
        tap(register.findViewById(R.id.btn_login));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(TestHost.texts(ask.getWindow().getDecorView()).contains("您即将跳到微信授权"));
        // Confirming the dialog hands off to WeChat; WeChatApp.answerNext returns the entry
        // activity it started, which must already be finishing.
        ask.findViewById(R.id.tv_confirm).performClick();

        Activity entry = WeChatApp.answerNext();
        assertTrue(entry instanceof WXEntryActivity && entry.isFinishing());
        TestHost.next(WorkMainActivity.class);
        assertTrue(register.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // With the registration's cached login, getUserInfo must answer with errcode 0.
        assertEquals(0, HttpFactory.getCommonApi().getUserInfo().toBlocking().single().getErrcode());
        // The password chosen at registration must log in through the API.
        assertNotNull(HttpFactory.getCommonApi().login(phone, "water_1").toBlocking().single().getData().getToken());
    }

    @Test
    public void changePasswordWithSmsCode() {
        String phone = TestHost.loggedIn(1);
        CacheData.setLoginResp(null);
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(change, R.id.cet_input_phone, phone);
        tap(change.findViewById(R.id.tv_get_sms));
        toast("验证码已发送");
        type(change, R.id.cet_register_pwd, "fresh_22");
        type(change, R.id.cet_register_pwd2, "fresh_22");
        type(change, R.id.edt_sms_code, TestHost.smsCode(phone));
        tap(change.findViewById(R.id.btn_login));
        toast("修改密码成功");
        assertTrue(change.isFinishing());

        IHttpApi api = HttpFactory.getCommonApi();
        assertNotNull(api.login(phone, "fresh_22").toBlocking().single().getData().getToken());
        // A rejected login surfaces as an IllegalStateException carrying the server's message, so
        // the old password is expected to fail in exactly that way.
        try {
            api.login(phone, "secret1").toBlocking().single();
            fail("the old password still logs in");
        } catch (IllegalStateException e) {
            assertEquals("手机号或密码错误", e.getMessage());
        }
    }
}

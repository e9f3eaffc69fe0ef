/*
 * Checks the app's request rules against the test backend. These are how JsonConvert turns answer
 * codes into data or errors, how YSubscriber turns failures into toasts, the register screen's SMS
 * countdown, and the signing interceptor. Each test starts with no cached login. The test object
 * is registered on the default EventBus so that token-expiry events raise expiries. tearDown
 * unregisters it so that no later test feeds a stale instance.
 */
package com.dalvatia.wateruser;

import android.os.Looper;
import android.widget.TextView;

import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.LoginResp;
import com.dalvatia.wateruser.bean.MsgEventTokenExpire;
import com.dalvatia.wateruser.callback.JsonConvert;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.net.IHttpApi;
import com.dalvatia.wateruser.view.RegisterActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okrx.RxAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The rules under jobs 1-6: answer codes and token expiry, error messages, the SMS countdown, request signing. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Counts MsgEventTokenExpire posts; JUnit makes a new instance per test, so it starts at 0
     * each time.
     */
    private final AtomicInteger expiries = new AtomicInteger();

    @Before
    public void setUp() {
        TestHost.backend();
        CacheData.setLoginResp(null);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onTokenExpire(MsgEventTokenExpire event) {
        expiries.incrementAndGet();
    }

    /**
     * Runs the call blocking and returns the message of the RuntimeException it throws; a call
     * that succeeds fails the test.
     */
    private static String error(Observable<?> call) {
        try {
            call.toBlocking().single();
        } catch (RuntimeException e) {
            return e.getMessage();
        }
        throw new AssertionError("no error");
    }

    private static void toast(String text) {
        TestHost.waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** JsonConvert: 0 gives the data, 10000 posts MsgEventTokenExpire and fails generically, others fail with errmsg. */
    @Test
    public void answerCodesAndTokenExpiry() {
        // loggedIn returns the phone of the user it logs in, which the login below reuses.
        String phone = TestHost.loggedIn(1);
        IHttpApi api = HttpFactory.getCommonApi();
        BaseTResp<LoginResp> ok = api.login(phone, "secret1").toBlocking().single();
        assertEquals(0, ok.getErrcode());
        assertNotNull(ok.getData().getToken());
        // A wrong password and a malformed phone fail with their own errmsg and post no expiry, so
        // the count stays 0.
        assertEquals("手机号或密码错误", error(api.login(phone, "wrong99")));
        assertEquals("手机号格式不正确", error(api.getSms("12345")));
        assertEquals(0, expiries.get());

        // the cached token was replaced by the login above, as by a login on another device
        assertEquals("请求失败，请稍后重试", error(api.getUserInfo()));
        // Each answer of 10000 raises the count by exactly one.
        assertEquals(1, expiries.get());
        assertEquals("请求失败，请稍后重试", error(api.setRead(1)));
        assertEquals(2, expiries.get());
        // The expiry also shows the other-device toast.
        toast("您的帐号已在其他设备登录，请重新登录");
    }

    /** YSubscriber: network-like failures show the generic message, any other error its own message. */
    @Test
    public void subscriberMessages() throws IOException {
        // Port 0 gets a free port, and the socket is closed at once so nothing listens on it and
        // the request fails as a network failure would.
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        // Built through OkGo with JsonConvert and RxAdapter, the same path the app's calls take.
        Observable<BaseTResp<LoginResp>> unreachable = OkGo.post("http://127.0.0.1:" + deadPort + "/User/getTokenByPassword")
                .getCall(new JsonConvert<BaseTResp<LoginResp>>() {
                }, RxAdapter.create());
        unreachable.subscribe(new YSubscriber<BaseTResp<LoginResp>>() {
            @Override
            public void onNext(BaseTResp<LoginResp> resp) {
            }
        });
        toast("网络貌似不给力，请检查您的网络设置");

        List<String> shown = new ArrayList<>();
        // Timeouts, unknown hosts, an empty message and messages about host resolution or failed
        // connections all show the generic text; only the last one shows its own message.
        for (Throwable e : new Throwable[]{new SocketTimeoutException("timeout"), new UnknownHostException("api"),
                new IllegalStateException(""), new IllegalStateException("Unable to resolve host"),
                new IllegalStateException("Connection failed"), new IllegalStateException("该手机号已注册")}) {
            new YSubscriber<Object>() {
                @Override
                public void onNext(Object o) {
                }
            }.onError(e);
            // Read straight after onError, so the toast must be shown synchronously.
            shown.add(ShadowToast.getTextOfLatestToast());
        }
        String generic = "网络貌似不给力，请检查您的网络设置";
        assertEquals(List.of(generic, generic, generic, generic, generic, "该手机号已注册"), shown);
    }

    /** CountDownTask as the SMS button uses it: 60 s counting down while disabled, then enabled for a new code. */
    @Test
    public void smsButtonCountsDownAndComesBack() {
        // A fresh number each run: nanoTime 123456789 gives 23456789 after the modulus, padded to
        // eight digits, so the phone is 13623456789.
        String phone = String.format("136%08d", System.nanoTime() % 100000000);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) register.findViewById(R.id.cet_input_phone)).setText(phone);
        TextView sms = register.findViewById(R.id.tv_get_sms);
        TestHost.tap(sms);
        TestHost.waitUntil("the countdown", () -> !sms.isEnabled());
        assertEquals("60秒后重新获取", sms.getText().toString());

        // Advancing the main looper's clock by 30 s moves the label from 60 to 30 while the button
        // stays disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒后重新获取", sms.getText().toString());
        assertFalse(sms.isEnabled());
        // After another 30 s, 60 in all, the label resets and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("获取验证码", sms.getText().toString());
        assertTrue(sms.isEnabled());

        // A second tap starts the count again at 60.
        TestHost.tap(sms);
        TestHost.waitUntil("the second countdown", () -> !sms.isEnabled());
        assertEquals("60秒后重新获取", sms.getText().toString());
    }

    /** HasSignParamsInterceptor: Token header and timestamp + sign over the sorted fields; the server refuses a change. */
    @Test
    public void signedRequestsCarryTheTokenAndATamperedOneIsRefused() throws IOException {
        TestHost.loggedIn(1);
        List<Request> sent = new ArrayList<>();
        // As a network interceptor it sees the request after the app's signing has run, which is
        // what reaches the server.
        Interceptor wire = chain -> {
            sent.add(chain.request());
            return chain.proceed(chain.request());
        };
        // Changes cursor to 1 after signing and keeps every other field, sign included, so the
        // server's sign check fails.
        Interceptor tamper = chain -> {
            FormBody signed = (FormBody) chain.request().body();
            FormBody.Builder changed = new FormBody.Builder();
            for (int i = 0; i < signed.size(); i++) {
                changed.add(signed.name(i), "cursor".equals(signed.name(i)) ? "1" : signed.value(i));
            }
            return chain.proceed(chain.request().newBuilder().post(changed.build()).build());
        };
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // the fields go out unsorted and with Chinese text: the server's own sign check must still pass
        FormBody form = new FormBody.Builder().add("phone", "13900000000").add("cursor", "0").add("city", "杭州市").build();
        // Seconds, to match the signed timestamp within 2 s.
        long now = System.currentTimeMillis() / 1000;
        JsonObject answer = post(client.newBuilder().addNetworkInterceptor(wire).build(), "User/detail", form);
        assertEquals(answer.toString(), 0, answer.get("errcode").getAsInt());
        Request out = sent.get(0);
        assertEquals(CacheData.getToken(), out.header("Token"));
        FormBody body = (FormBody) out.body();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < body.size(); i++) {
            names.add(body.name(i));
        }
        // The fields come out sorted by name, with timestamp and sign appended after them.
        assertEquals(List.of("city", "cursor", "phone", "timestamp", "sign"), names);
        assertTrue(Math.abs(Long.parseLong(body.value(3)) - now) <= 2);
        // The sign is 32 lowercase hex digits.
        assertTrue(body.value(4).matches("[0-9a-f]{32}"));

        answer = post(client.newBuilder().addNetworkInterceptor(tamper).build(), "User/detail", form);
        assertEquals("签名校验不通过", answer.get("errmsg").getAsString());
        // With no cached login, the server answers 10000 instead of data.
        CacheData.setLoginResp(null);
        answer = post(client, "User/detail", form);
        assertEquals(10000, answer.get("errcode").getAsInt());
    }

    /**
     * Posts the form to the backend URL plus the path and parses the JSON answer;
     * try-with-resources closes the response.
     */
    private static JsonObject post(OkHttpClient client, String path, FormBody form) throws IOException {
        Request request = new Request.Builder().url(TestHost.backend().url() + path).post(form).build();
        try (Response response = client.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}

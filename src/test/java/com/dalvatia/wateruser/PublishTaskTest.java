/*
 * Robolectric tests fill ReleaseCommTaskActivity's form by tapping and typing, then check what the
 * backend stored and the publisher's release-coin balance. setUp starts the backend and the Qiniu
 * upload service, clears the cached login and user data, logs in user 2 and charges it. tearDown
 * puts the Alipay stub back to unpaid. The static helpers find views in every window and nested
 * fragment. They poll with TestHost.waitUntil until the view appears, and charge is also called
 * from PromotionTest.
 */
package com.dalvatia.wateruser;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Scroller;
import android.widget.TextView;

import com.dalvatia.wateruser.bean.CommTaskReleaseResp;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.net.IHttpApi;
import com.dalvatia.wateruser.view.HomeFragment;
import com.dalvatia.wateruser.view.WorkMainActivity;
import com.dalvatia.wateruser.view.releasetask.CommReleaseTaskListFragment;
import com.dalvatia.wateruser.view.releasetask.ReleaseCommTaskActivity;
import com.dalvatia.wateruser.view.releasetask.ReleaseTaskFragment;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import backend.BackendServer;
import backend.ImageStore;
import qiniu.QiniuService;

import static com.dalvatia.wateruser.TestHost.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: a publisher publishes a task through ReleaseCommTaskActivity, copies a listed one, and the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class PublishTaskTest {
    private final IHttpApi api = HttpFactory.getCommonApi();

    @Before
    public void setUp() {
        TestHost.backend();
        QiniuService.start();
        CacheData.setLoginResp(null);
        CacheData.setUserResp(null);
        // loggedIn returns the phone, which charge uses to build the trade number that the stub
        // accepts.
        charge(TestHost.loggedIn(2));
    }

    @After
    public void tearDown() {
        // Resets the stub so that no later test inherits a paid trade.
        BackendServer.alipayPaid = tradeNo -> 0;
    }

    /** 1000 release coins from a paid Alipay trade, charged through the app's API. */
    static void charge(String phone) {
        // The stub answers 10 only for the trade "paid" + phone and 0 for any other. The stub
        // stays set after the call.
        BackendServer.alipayPaid = tradeNo -> tradeNo.equals("paid" + phone) ? 10 : 0;
        HttpFactory.getCommonApi().aliCodeCharge("paid" + phone).toBlocking().single();
    }

    @Test
    public void publishingSendsTheTaskToTheBackendAndSpendsReleaseCoins() throws IOException {
        File example = picture("example.png", 0x42A5F5);
        WorkMainActivity main = mainScreen();
        ReleaseCommTaskActivity form = openForm(main);
        // The balance starts at the 1000 coins charged in setUp.
        assertEquals("1000", text(form, R.id.tv_yue_num));
        tap(form.findViewById(R.id.ll_task_1));
        tap(shown("关注类"));
        tap(form.findViewById(R.id.ll_task_2));
        tap(shown("公众号关注"));
        assertEquals("关注类", text(form, R.id.tv_task_1));
        // Choosing 公众号关注 fills its price of 100.
        assertEquals("100", text(form, R.id.edt_price));
        type(form, R.id.edt_title, "关注公众号领红包");
        type(form, R.id.edt_num, "3");
        type(form, R.id.edt_jiajia, "10");
        // The cost is 3 places × (100 price + 10 extra) = 330.
        assertEquals("330", text(form, R.id.tv_xiaohao_num));
        type(form, R.id.edt_speed, "2");
        tap(form.findViewById(R.id.rl_jietu));
        tap(shown("2"));
        assertEquals("2", text(form, R.id.tv_jietu_size));
        tap(form.findViewById(R.id.ll_location1));
        // Index 2 in the province picker and index 0 in the city picker give 浙江省 杭州市, as asserted
        // below.
        pick("省份", 2);
        tap(form.findViewById(R.id.ll_location2));
        pick("市区", 0);
        assertEquals("浙江省 杭州市", text(form, R.id.tv_location1) + " " + text(form, R.id.tv_location2));
        type(form, R.id.edt_link, "https://example.org/follow");
        type(form, R.id.edt_task_desc, "关注后截图");
        type(form, R.id.edt_time, "10");
        pickImage(form, R.id.fl_1, example, "图片上传成功");
        tap(form.findViewById(R.id.tv_task_confirm));
        TestHost.waitUntil("the publication", form::isFinishing);
        assertEquals("发布任务成功", ShadowToast.getTextOfLatestToast());

        CommTaskReleaseResp task = tasks().get(0);
        assertEquals("关注公众号领红包", task.getTitle());
        // Type 101, 3 places, 10 extra, 2 screenshots, speed 2, province 3, city 301 and 10
        // minutes, then the link, an empty QR URL (hence two spaces) and the description.
        assertEquals("101 3 10 2 2 3 301 10 https://example.org/follow  关注后截图", fields(task));
        // The storage key is the example URL minus the image base URL. Its bytes must equal the
        // picked file.
        String key = task.getExampleUrl().substring(TestHost.backend().imgUrl().length());
        assertArrayEquals(Files.readAllBytes(example.toPath()), ImageStore.get(key));
        // 670 = 1000 − 330.
        assertEquals(670, api.getUserInfo().toBlocking().single().getData().getReleaseMoney());
        ((ViewPager) main.findViewById(R.id.comm_vp)).setCurrentItem(0, false);
        TestHost.waitUntil("the home's new balance", () -> "670".equals(text(page(main.getSupportFragmentManager(),
                HomeFragment.class), R.id.tv_home_money)));
    }

    @Test
    public void aCopiedTaskFillsTheFormWithItsLabelsAndIsPublishedAgain() {
        String img = TestHost.backend().imgUrl();
        // The original is published straight through the API, with two example URLs, province "4",
        // city "402" and a QR image but no link.
        api.addCommTask(301, "投票助力", 2, "1", "投票后截图", img + "type-301.png," + img + "type-101.png", 5, "0",
                "4", "402", "", img + "draw-qr.png", 15).toBlocking().single();
        WorkMainActivity main = mainScreen();
        TestHost.waitUntil("the user's data", () -> CacheData.getUserResp() != null);
        tap(row(main, "投票助力").findViewById(R.id.tv_task_copy));
        confirm("是否复制内容发布新任务？");
        ReleaseCommTaskActivity form = TestHost.next(ReleaseCommTaskActivity.class);
        // The city label turning to 深圳市 marks that the copied labels have been resolved.
        TestHost.waitUntil("the copied labels", () -> "深圳市".equals(text(form, R.id.tv_location2)));
        // 110 is the cost the copy shows; the original's publication also cost 110, which gives
        // 780 below.
        assertEquals("助力投票 投票 广东省 110 15", text(form, R.id.tv_task_1) + " " + text(form, R.id.tv_task_2) + " "
                + text(form, R.id.tv_location1) + " " + text(form, R.id.tv_xiaohao_num) + " " + text(form, R.id.edt_time));
        // The QR option is selected because the original has a QR URL.
        assertTrue(form.findViewById(R.id.tv_qrcode).isSelected());
        type(form, R.id.edt_title, "投票助力（二）");
        tap(form.findViewById(R.id.tv_task_confirm));
        TestHost.waitUntil("the publication", form::isFinishing);

        // The copy is newest, so it heads the list.
        CommTaskReleaseResp copy = tasks().get(0), first = tasks().get(1);
        assertEquals("投票助力（二）", copy.getTitle());
        // Every field and the example URLs match the original; only the title differs.
        assertEquals(fields(first) + first.getExampleUrl(), fields(copy) + copy.getExampleUrl());
        // 780 = 1000 − 110 for the original − 110 for the copy.
        assertEquals(780, api.getUserInfo().toBlocking().single().getData().getReleaseMoney());
    }

    @Test
    public void theFormRefusesEachMissingOrWrongFieldAndSendsNothing() throws IOException {
        File example = picture("sample.png", 0x66BB6A), qr = picture("qr.png", 0x212121);
        ReleaseCommTaskActivity form = openForm(mainScreen());
        View submit = form.findViewById(R.id.tv_task_confirm);
        // Each refused() call resets toasts, taps, and expects exactly this message.
        refused(submit, "请选择类型1");
        refused(form.findViewById(R.id.ll_task_2), "请先选择类型1");
        refused(form.findViewById(R.id.ll_location2), "请先选择省份");
        tap(form.findViewById(R.id.ll_task_1));
        tap(shown("关注类"));
        refused(submit, "请选择类型2");
        tap(form.findViewById(R.id.ll_task_2));
        tap(shown("微博关注"));
        refused(submit, "请输入任务标题");
        type(form, R.id.edt_title, "关注微博");
        type(form, R.id.edt_jiajia, "5");
        assertEquals("0", text(form, R.id.tv_xiaohao_num)); // an extra alone costs nothing yet
        refused(submit, "请设置人数");
        type(form, R.id.edt_num, "20");
        // 1700 = 20 places × 85 per place.
        assertEquals("1700", text(form, R.id.tv_xiaohao_num));
        refused(submit, "请输入详情的描述内容");
        type(form, R.id.edt_task_desc, "关注后截图");
        refused(submit, "请至少上传一张样图");
        pickImage(form, R.id.fl_2, example, "图片上传成功");
        // 1700 exceeds the 1000 balance, so publishing is refused. Ten places at 850 fit.
        refused(submit, "发币不足，请充值");
        type(form, R.id.edt_num, "10");
        refused(submit, "请输入限时，不少于5分钟");
        type(form, R.id.edt_time, "4");
        // The limit must be between 5 and 25 minutes; 4 and 26 are both refused.
        refused(submit, "限时范围5-25分钟，请重新输入");
        type(form, R.id.edt_time, "26");
        refused(submit, "限时范围5-25分钟，请重新输入");
        // a task has a link or a QR code, never both
        type(form, R.id.edt_link, "https://example.org/weibo");
        // Selects the QR option; the QR slot then refuses uploads while a link is filled in.
        tap(form.findViewById(R.id.tv_qrcode));
        refused(form.findViewById(R.id.fl_qrcode), "您已填写任务链接，无法上传二维码");
        type(form, R.id.edt_link, "");
        pickImage(form, R.id.fl_qrcode, qr, "图片上传成功");
        // Reset so the assertion reads the toast raised by typing the link.
        ShadowToast.reset();
        type(form, R.id.edt_link, "https://example.org/weibo");
        assertEquals("您已上传二维码，无法填写链接", ShadowToast.getTextOfLatestToast());
        // The typed link is cleared because a QR code is already uploaded.
        assertEquals("", text(form, R.id.edt_link));

        // No refused submission reached the backend, and no coins were spent.
        assertEquals(0, tasks().size());
        assertEquals(1000, api.getUserInfo().toBlocking().single().getData().getReleaseMoney());
    }

    /** The upload token lasts an hour (QiniuAuth, here on the run's clock): an image picked later fails to upload. */
    @Test
    @Config(instrumentedPackages = "backend.QiniuAuth")
    public void anExampleImageThatFailsToUploadIsNotSent() throws IOException {
        File example = picture("late.png", 0xFFA726);
        ReleaseCommTaskActivity form = openForm(mainScreen());
        followTask(form);
        // Advances the main looper's clock past the token's hour; the @Config above lets QiniuAuth
        // see that clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        pickImage(form, R.id.fl_1, example, "图片上传失败");
        // The failed upload leaves the form with no example image.
        refused(form.findViewById(R.id.tv_task_confirm), "请至少上传一张样图");
    }

    @Test
    public void theFormPublishesBeforeTheUsersDataIsCached() throws IOException {
        File example = picture("early.png", 0x8D6E63);
        // The form is built on its own, without the main screen that caches the user's data.
        ReleaseCommTaskActivity form = Robolectric.buildActivity(ReleaseCommTaskActivity.class).setup().get();
        followTask(form);
        type(form, R.id.edt_time, "10");
        pickImage(form, R.id.fl_1, example, "图片上传成功");
        tap(form.findViewById(R.id.tv_task_confirm));
        TestHost.waitUntil("the publication", form::isFinishing);
        assertEquals("关注公众号", tasks().get(0).getTitle());
    }

    private List<CommTaskReleaseResp> tasks() {
        // The first page of the release list; the tests read index 0 as the newest task.
        return api.getCommReleaseList(1, 0, "", "", "").toBlocking().single().getData();
    }

    /** What the backend holds of a task, but its title and example images. */
    static String fields(CommTaskReleaseResp t) {
        // The values are joined by single spaces, so an empty link or QR URL shows as two spaces
        // in a row.
        return t.getTaskTypeId() + " " + t.getNumber() + " " + t.getAddMoney() + " " + t.getScreenshot() + " " + t.getSpeed() + " "
                + t.getProvinceId() + " " + t.getCityId() + " " + t.getMinuteLimit() + " " + t.getLink() + " " + t.getQrcodeUrl()
                + " " + t.getDescri();
    }

    /** The main screen; the person grants the location permissions that its home tab asks for. */
    static WorkMainActivity mainScreen() {
        // Grants the permissions before building the screen, so its home tab gets them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(WorkMainActivity.class).setup().get();
    }

    /** The publish tab of the main screen, then its "发布普通任务". */
    static ReleaseCommTaskActivity openForm(WorkMainActivity main) {
        // Waits for the cached user data before switching to page 2, the publish page.
        TestHost.waitUntil("the user's data", () -> CacheData.getUserResp() != null);
        ((ViewPager) main.findViewById(R.id.comm_vp)).setCurrentItem(2, false);
        tap(page(main.getSupportFragmentManager(), ReleaseTaskFragment.class).findViewById(R.id.ll_release_comm));
        // Returns the activity that this tap started.
        return TestHost.next(ReleaseCommTaskActivity.class);
    }

    /** The row of the publisher's task list (the task tab) that shows this title. */
    static View row(WorkMainActivity main, String title) {
        ((ViewPager) main.findViewById(R.id.comm_vp)).setCurrentItem(1, false);
        View list = page(main.getSupportFragmentManager(), CommReleaseTaskListFragment.class);
        View[] row = new View[1];
        TestHost.waitUntil("the row " + title, () -> {
            // Finds the title view with this exact text.
            View v = find(list, TextView.class, t -> t.getId() == R.id.tv_task_title && title.contentEquals(t.getText()));
            // Climbs from the title to the direct child of the RecyclerView, the row itself; v is
            // null when no match exists yet.
            while (v != null && !(v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            return (row[0] = v) != null;
        });
        return row[0];
    }

    /** The view of a shown page (fragment) of this type, among the screen's pages and their pages. */
    static View page(FragmentManager fm, Class<? extends Fragment> type) {
        View[] found = new View[1];
        // Polls until some fragment of this type has a view.
        TestHost.waitUntil("the page " + type.getSimpleName(), () -> (found[0] = pageView(fm, type)) != null);
        return found[0];
    }

    private static View pageView(FragmentManager fm, Class<? extends Fragment> type) {
        // Depth-first over each fragment and, for added ones, its child fragments. The first
        // fragment of the type that has a view wins.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
            View inner = f.isAdded() ? pageView(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** A picture in the phone's gallery (the pictures folder that the image picker lists). */
    static File picture(String name, int rgb) throws IOException {
        // An 8×8 image with only pixel (0,0) set to rgb and the rest black, so the colour tells
        // the pictures apart.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        // The public Pictures directory, created if missing, is the folder the picker lists.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Taps the slot, picks the file in the image picker and waits for its upload's toast. */
    static void pickImage(Activity screen, int slot, File file, String toast) {
        tap(screen.findViewById(slot));
        ImageGridActivity picker = TestHost.next(ImageGridActivity.class);
        // The first ListView in the picker's window holds the gallery items.
        ListView images = find(picker.getWindow().getDecorView(), ListView.class, v -> true);
        int at = 0;
        // Items are compared with the File by equals to find its index.
        while (!file.equals(images.getAdapter().getItem(at))) {
            at++;
        }
        images.performItemClick(null, at, at);
        // Counts toasts before the result is delivered, so the wait notices the upload's new
        // toast.
        int toasts = ShadowToast.shownToastCount();
        // Hands the picker's result code and intent back to the screen as its activity result.
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestHost.waitUntil("the upload", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Picks the option at index in the shown options picker with this title and confirms it. */
    static void pick(String title, int index) {
        // The picker is searched within the root view of the window that shows the title.
        View picker = shown(title).getRootView();
        find(picker, NumberPicker.class, v -> true).setValue(index);
        find(picker, TextView.class, v -> "确定".contentEquals(v.getText())).performClick();
        // Runs the pending main-thread work the confirm tap posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the dialog that asks this question. */
    static void confirm(String question) {
        tap(shown(question).getRootView().findViewById(R.id.tv_confirm));
    }

    static void refused(View view, String message) {
        // Clears earlier toasts so the assertion sees only this tap's toast; if no toast is shown,
        // the latest text is null and the assertion fails.
        ShadowToast.reset();
        tap(view);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Fills in a 公众号关注 task for one place, all but its time and example image. */
    private static void followTask(ReleaseCommTaskActivity form) {
        tap(form.findViewById(R.id.ll_task_1));
        tap(shown("关注类"));
        tap(form.findViewById(R.id.ll_task_2));
        tap(shown("公众号关注"));
        type(form, R.id.edt_title, "关注公众号");
        type(form, R.id.edt_num, "1");
        type(form, R.id.edt_task_desc, "关注后截图");
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        // Looks the view up in the activity's decor view.
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The newest window (screen, dialog or popup) that shows this text (or hint), and its view there. */
    static TextView shown(String text) {
        TextView[] found = new TextView[1];
        TestHost.waitUntil("\"" + text + "\" on screen", () -> {
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            String[] names = windows.getViewRootNames();
            // Walks the window roots from the last to the first and stops at the first window with
            // a visible match.
            for (int i = names.length - 1; i >= 0 && found[0] == null; i--) {
                // A view matches if its text equals the string or its hint's string value does.
                found[0] = find(windows.getRootView(names[i]), TextView.class, v -> v.isShown()
                        && (text.contentEquals(v.getText()) || text.equals(String.valueOf(v.getHint()))));
            }
            return found[0] != null;
        });
        return found[0];
    }

    static <T extends View> T find(View root, Class<T> type, Predicate<T> match) {
        // Pre-order search: the root is tested before its children, and the first match is
        // returned, or null if none matches.
        if (type.isInstance(root) && match.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

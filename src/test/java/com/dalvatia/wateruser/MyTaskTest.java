/*
 * Exercises the taken-task detail screen and the my-tasks list against the backend and the image
 * host. A publisher account and two reviewed tasks are created once, by the first setUp, and kept
 * in static fields. Every test then signs in as user 1 and takes a task through the API to get a
 * record id. Screens are opened with task and record ids as extras, and screenshots go through the
 * real image picker activity. Results are checked on screen and by reading the record back through
 * the API, and asynchronous work is awaited by polling with TestHost.waitUntil.
 */
package com.dalvatia.wateruser;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvatia.wateruser.bean.LoginResp;
import com.dalvatia.wateruser.bean.MyTaskDetailResp;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.net.IHttpApi;
import com.dalvatia.wateruser.net.ServiceUrl;
import com.dalvatia.wateruser.view.MyTaskFragment;
import com.dalvatia.wateruser.view.TaskFragment;
import com.dalvatia.wateruser.view.WorkMainActivity;
import com.dalvatia.wateruser.view.task.MyTaskDetailActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import backend.BackendServer;
import qiniu.QiniuService;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import wechat.WeChatApp;

import static com.dalvatia.wateruser.TaskHallTest.find;
import static com.dalvatia.wateruser.TaskHallTest.page;
import static com.dalvatia.wateruser.TaskHallTest.tab;
import static com.dalvatia.wateruser.TaskHallTest.text;
import static com.dalvatia.wateruser.TestHost.tap;
import static com.dalvatia.wateruser.TestHost.tapRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14: a taken task's screen — screenshots picked, uploaded to Qiniu and submitted; copy link, share, give up;
 * appeal after a complaint. Job 15: my tasks, filtered by status and sorted by time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class MyTaskTest {
    /**
     * TWO and ONE are the titles of the two published tasks; LINK is ONE's page, which the copy
     * and share checks expect.
     */
    private static final String TWO = "我的·两张截图", ONE = "我的·一张截图", LINK = "https://example.org/one";
    /**
     * These are static so the ids survive from one test to the next, since JUnit creates a new
     * instance for each test.
     */
    private static int twoId, oneId;
    /**
     * A null value means publish() has not yet run for this class's statics.
     */
    private static LoginResp publisher;
    private final IHttpApi api = HttpFactory.getCommonApi();

    @Before
    public void setUp() {
        TestHost.backend();
        // The image host is started before any test picks and uploads a file.
        QiniuService.start();
        CacheData.setLoginResp(null);
        // Publishing needs the publisher's login and about five seconds of review, so it runs once
        // and later tests reuse the same tasks.
        if (publisher == null) {
            publish();
        }
        // loggedIn(1) comes after publish(), which signed in as account 2, so every test acts as
        // the user.
        TestHost.loggedIn(1);
    }

    /** A publisher's tasks needing two screenshots and one; one 5 s review per class. */
    private static void publish() {
        // The trade number is built from the publisher's phone, which ties the charge below to
        // this account.
        String trade = "mine" + TestHost.loggedIn(2);
        publisher = CacheData.getLoginResp();
        IHttpApi api = HttpFactory.getCommonApi();
        // The payment lookup reports 100 only for this trade number during the charge, then is
        // reset to 0 so no later charge is credited.
        BackendServer.alipayPaid = no -> no.equals(trade) ? 100 : 0;
        api.aliCodeCharge(trade).toBlocking().single();
        BackendServer.alipayPaid = no -> 0;
        // The "2" and "1" arguments match the tasks needing two screenshots and one; only TWO's
        // detail screen shows the second upload slot.
        api.addCommTask(101, TWO, 20, "2", "关注后截两张图", "", 0, "0", "", "", "https://example.org/two", "", 10).toBlocking().single();
        api.addCommTask(301, ONE, 20, "1", "投票后截图", "", 0, "0", "", "", LINK, "", 10).toBlocking().single();
        // The release list's first entry is taken as the newest task, ONE; twoId = oneId - 1
        // relies on the two tasks getting consecutive ids.
        oneId = api.getCommReleaseList(1, 0, "", "", "").toBlocking().single().getData().get(0).getId();
        twoId = oneId - 1;
        long start = System.currentTimeMillis();
        // The wait ends only after at least 4.9 s have passed and ONE reports status 2, so the
        // timed review has finished.
        TestHost.waitUntil("the review of the new tasks", () -> System.currentTimeMillis() - start > 4900
                && api.getTaskDetail(oneId).toBlocking().single().getData().getStatus() == 2);
    }

    @Test
    public void picksUploadsAndSubmitsTwoScreenshots() throws IOException {
        // Storage and camera are granted up front, so tapping a slot goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Bitmap shot = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        // A solid-color 90×160 bitmap makes a small PNG whose exact bytes are compared later with
        // what the image host serves.
        shot.eraseColor(0xFF8BC34A);
        File png = picture("shot.png", shot);
        int record = take(twoId);
        MyTaskDetailActivity detail = open(twoId, record, TWO);
        TextView confirm = detail.findViewById(R.id.tv_task_confirm);
        // TWO needs two screenshots, so the second slot shows, and the submit button stays hidden
        // until both are picked.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_2).getVisibility());
        assertEquals(View.GONE, confirm.getVisibility());

        pick(detail, R.id.rl_upload1, png, "图片上传成功");
        pick(detail, R.id.rl_upload2, png, "图片上传成功");
        // each picked screenshot shows in its slot, with a delete mark
        TestHost.waitUntil("the previews", () -> detail.findViewById(R.id.iv_delete1).isShown() && detail.findViewById(R.id.iv_delete2).isShown());
        assertNotNull(detail.findViewById(R.id.iv_upload1).getBackground());
        assertNotNull(detail.findViewById(R.id.iv_upload2).getBackground());
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertEquals("提交任务", confirm.getText().toString());
        // a deleted screenshot must be picked again before the task can be submitted
        tap(detail.findViewById(R.id.iv_delete2));
        tap(confirm);
        assertEquals("请上传2张截图", ShadowToast.getTextOfLatestToast());
        pick(detail, R.id.rl_upload2, png, "图片上传成功");
        tap(confirm);
        TestHost.waitUntil("the submission", detail::isFinishing);
        assertEquals("任务提交成功", ShadowToast.getTextOfLatestToast());

        MyTaskDetailResp sent = api.getMyTaskDetail(record).toBlocking().single().getData();
        assertEquals(1, sent.getStatus());
        // The record stores the screenshot URLs as one comma-separated string, with one entry per
        // upload.
        String[] urls = sent.getScreenshotUrl().split(",");
        assertEquals(2, urls.length);
        for (String url : urls) {
            assertTrue(url, url.startsWith(ServiceUrl.IMG_URL));
            // Each URL is fetched and must return the same bytes as the picked file, so the upload
            // reached the image host unchanged.
            try (InputStream in = new URL(url).openStream()) {
                assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
            }
        }
    }

    @Test
    public void aRefusedCameraKeepsThePickerShut() {
        MyTaskDetailActivity detail = open(oneId, take(oneId), ONE);
        tap(detail.findViewById(R.id.rl_upload1));
        // The first tap asks for permissions, which Robolectric records as an activity started for
        // a result; the test answers it the way the system would.
        ShadowActivity.IntentForResult ask = shadowOf(detail).getNextStartedActivityForResult();
        // storage allowed, camera refused
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The extras use the platform's permission-request keys; with the camera denied, no picker
        // activity may be started.
        shadowOf(detail).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        assertNull(shadowOf(detail).getNextStartedActivityForResult());
    }

    @Test
    public void aFailedUploadIsDeletedAndPickedAgain() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Bitmap shot = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xFF03A9F4);
        File png = picture("gone.png", shot);
        MyTaskDetailActivity detail = open(oneId, take(oneId), ONE);
        // RxJava's io scheduler is swapped for a TestScheduler so the upload stalls until
        // triggerActions, which leaves time to delete the file first.
        TestScheduler network = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(io -> network); // the upload token waits, as on a slow network
        try {
            // The toast is null because the upload cannot finish before triggerActions; the
            // preview is awaited instead.
            pick(detail, R.id.rl_upload1, png, null);
            TestHost.waitUntil("the preview", () -> detail.findViewById(R.id.iv_delete1).isShown());
            assertTrue(png.delete()); // the screenshot is removed from the phone before its upload
            // The stalled upload runs here, after its file is gone, which makes it fail.
            network.triggerActions();
        } finally {
            // The hook is reset in finally so later tests get the normal io scheduler even if this
            // one fails.
            RxJavaHooks.setOnIOScheduler(null);
        }
        TestHost.waitUntil("the failed upload", () -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        tap(detail.findViewById(R.id.iv_delete1));
        // After the failed slot is cleared, a new file is picked and uploads normally, and the
        // submission then goes through.
        pick(detail, R.id.rl_upload1, picture("shot.png", shot), "图片上传成功");
        TextView confirm = detail.findViewById(R.id.tv_task_confirm);
        assertTrue(confirm.isShown());
        assertEquals("提交任务", confirm.getText().toString());
        tap(confirm);
        TestHost.waitUntil("the submission", detail::isFinishing);
        assertEquals("任务提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copiesTheLinkSharesItToWeChatAndGivesUp() {
        Application app = RuntimeEnvironment.getApplication();
        int record = take(oneId);
        // The remaining count is read after the task is taken, so giving up should raise it by
        // exactly one.
        int left = api.getTaskDetail(oneId).toBlocking().single().getData().getLeftNumber();
        MyTaskDetailActivity detail = open(oneId, record, ONE);
        assertEquals(View.GONE, detail.findViewById(R.id.fl_2).getVisibility());

        tap(detail.findViewById(R.id.tv_task_copy));
        // The copy button puts LINK on the clipboard as the first item.
        assertEquals(LINK, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        WeChatApp.install();
        tap(detail.findViewById(R.id.tv_task_share));
        // Rebuilding SendMessageToWX.Req from the started intent's extras shows what the screen
        // sent to WeChat, without a real client.
        SendMessageToWX.Req share = new SendMessageToWX.Req(shadowOf(app).peekNextStartedActivity().getExtras());
        assertEquals(LINK, ((WXWebpageObject) share.message.mediaObject).webpageUrl);
        assertEquals(ONE, share.message.title);
        assertTrue(WeChatApp.answerNext().isFinishing());

        // The give-up control is found by its visible text, not by id.
        shown(detail.getWindow().getDecorView(), "放弃").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestHost.waitUntil("giving up", detail::isFinishing);
        assertEquals("已放弃任务", ShadowToast.getTextOfLatestToast());
        // A given-up record reports status 6.
        assertEquals(6, api.getMyTaskDetail(record).toBlocking().single().getData().getStatus());
        assertEquals(left + 1, api.getTaskDetail(oneId).toBlocking().single().getData().getLeftNumber());
    }

    @Test
    public void aComplainedSubmissionIsAppealed() {
        LoginResp user = CacheData.getLoginResp();
        int record = take(oneId);
        // Posting a screenshot URL through the API submits the task without the picker; the screen
        // then shows it under review, with sharing hidden.
        api.postTask(record, ServiceUrl.IMG_URL + "appeal-shot.png").toBlocking().single();
        MyTaskDetailActivity submitted = open(oneId, record, ONE);
        assertEquals("审核中", text(submitted.getWindow().getDecorView(), R.id.tv_task_confirm));
        assertEquals(View.GONE, submitted.findViewById(R.id.rl_share).getVisibility());
        assertEquals(View.VISIBLE, submitted.findViewById(R.id.iv_upload1).getVisibility());

        // The complaint is filed as the publisher by swapping the cached login, and the user's
        // login is put back before the screen is reopened.
        CacheData.setLoginResp(publisher);
        api.tousuImg(record, "1").toBlocking().single();
        CacheData.setLoginResp(user);
        MyTaskDetailActivity complained = open(oneId, record, ONE);
        TextView appeal = complained.findViewById(R.id.tv_task_confirm);
        assertEquals("发起申诉", appeal.getText().toString());
        tap(appeal);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestHost.waitUntil("the appeal", complained::isFinishing);
        assertEquals("申诉成功", ShadowToast.getTextOfLatestToast());
        // After the appeal, the record reports status 4.
        assertEquals(4, api.getMyTaskDetail(record).toBlocking().single().getData().getStatus());
    }

    @Test
    public void myTasksFilterByStatusAndSortByTime() {
        int first = take(oneId);
        // The second task is taken only after the clock's second changes, so the two records have
        // different times and the sort order is fixed.
        long taken = System.currentTimeMillis() / 1000;
        TestHost.waitUntil("the next second", () -> System.currentTimeMillis() / 1000 > taken);
        int second = take(twoId);
        api.giveUpTask(first).toBlocking().single();

        WorkMainActivity main = Robolectric.buildActivity(WorkMainActivity.class).setup().get();
        tap(tab(main.getWindow().getDecorView(), "任务"));
        TaskFragment tasks = page(main.getSupportFragmentManager(), TaskFragment.class);
        tap(tab(tasks.getView(), "我的任务"));
        View mine = page(tasks.getChildFragmentManager(), MyTaskFragment.class).getView();
        RecyclerView list = mine.findViewById(R.id.Base_Recycleview);
        List<String> newestFirst = Arrays.asList(TWO + " 进行中", ONE + " 已放弃");
        // TWO was taken later, so it comes first; the list is polled because it loads
        // asynchronously.
        TestHost.waitUntil("my tasks, newest first", () -> rows(list).equals(newestFirst));
        // Each tap on rl_price flips the time order.
        mine.findViewById(R.id.rl_price).performClick();
        TestHost.waitUntil("the oldest first", () -> rows(list).equals(Arrays.asList(ONE + " 已放弃", TWO + " 进行中")));
        mine.findViewById(R.id.rl_price).performClick();
        TestHost.waitUntil("the newest first again", () -> rows(list).equals(newestFirst));

        // The status filter opens a popup; picking a state closes it and leaves only the matching
        // rows.
        mine.findViewById(R.id.rl_status).performClick();
        PopupWindow states = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestHost.waitUntil("the states", () -> shown(states.getContentView(), "已放弃") != null);
        shown(states.getContentView(), "已放弃").performClick();
        assertFalse(states.isShowing());
        TestHost.waitUntil("only given-up tasks", () -> rows(list).equals(Arrays.asList(ONE + " 已放弃")));
        // tv_zonghe drops the filter and brings back the full list, newest first.
        mine.findViewById(R.id.tv_zonghe).performClick();
        TestHost.waitUntil("all my tasks", () -> rows(list).equals(newestFirst));

        // Draining the started-activity queue means the next started activity read is the detail
        // screen, not the home tab's permission request.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home tab's location-permission request, left unanswered
        }
        // Only direct children of the list count as rows, so the row holding TWO's title is tapped
        // rather than a view nested inside it.
        tapRow(list, find(list, v -> v.getParent() == list && TWO.equals(text(v, R.id.tv_task_title))));
        MyTaskDetailActivity detail = TestHost.next(MyTaskDetailActivity.class);
        // The list passes the record id under COMM_DATA, the same key open() uses.
        assertEquals(second, detail.getIntent().getIntExtra(WaterConstants.COMM_DATA, 0));
        TestHost.waitUntil("the task's detail", () -> TWO.equals(text(detail.getWindow().getDecorView(), R.id.tv_task_detail_title)));
    }

    private int take(int taskId) {
        // confirmTask returns the received-task record, and its id is the record id that the
        // detail screen and later API calls use.
        return api.confirmTask(taskId).toBlocking().single().getData().getReceiveTask().getId();
    }

    /** The screen as a row of my tasks opens it (task id, record id), once it shows the record's state. */
    private static MyTaskDetailActivity open(int taskId, int record, String title) {
        // The task id goes under COMM_CONTENT and the record id under COMM_DATA.
        MyTaskDetailActivity detail = Robolectric.buildActivity(MyTaskDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyTaskDetailActivity.class).putExtra(WaterConstants.COMM_CONTENT, taskId).putExtra(WaterConstants.COMM_DATA, record)).setup().get();
        // The screen is ready once the title has loaded and either the share row shows, for a task
        // still in progress, or the confirm button already shows a state's action such as 审核中.
        TestHost.waitUntil("the task's detail", () -> title.equals(text(detail.getWindow().getDecorView(), R.id.tv_task_detail_title))
                && (detail.findViewById(R.id.rl_share).getVisibility() == View.VISIBLE // 进行中, else the state's action
                || !"提交任务".equals(text(detail.getWindow().getDecorView(), R.id.tv_task_confirm))));
        return detail;
    }

    /** A picture saved in the pictures folder, where the image picker finds it. */
    private static File picture(String name, Bitmap bitmap) throws IOException {
        File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        // mkdirs creates the pictures folder when it is missing; its result is ignored because the
        // folder may already exist.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** Taps an upload slot, picks the file in the image picker, hands its result back as the system does and waits for the upload's toast, if one is given. */
    private static void pick(MyTaskDetailActivity detail, int slot, File file, String toast) {
        tap(detail.findViewById(slot));
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class, request.intent).setup().get();
        // The picker's first ListView holds the images; the file must be among them, because the
        // index loop has no other stop.
        ListView images = (ListView) find(picker.getWindow().getDecorView(), v -> v instanceof ListView);
        int at = 0;
        while (!file.equals(images.getAdapter().getItem(at))) {
            at++;
        }
        images.performItemClick(images.getAdapter().getView(at, null, images), at, at);
        assertTrue(picker.isFinishing());
        // The toast count is taken before the result is delivered, so the wait ends only on a
        // toast shown after it.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(detail).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // With a null toast, the caller does its own waiting, as when the upload is held back.
        if (toast != null) {
            TestHost.waitUntil("the upload", () -> ShadowToast.shownToastCount() > toasts);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    private static View shown(View root, String text) {
        // Only a visible TextView whose text matches exactly is returned; the status-popup wait
        // relies on getting null until such a view appears.
        return find(root, v -> v instanceof TextView && v.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) v).getText()));
    }

    /** My tasks as the list shows them, top to bottom: title and state. */
    private static List<String> rows(RecyclerView list) {
        // RecyclerView children need not be in adapter order, so rows are keyed by adapter
        // position and the TreeMap returns them top to bottom; children without a title view are
        // skipped.
        TreeMap<Integer, String> rows = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_task_title) != null) {
                rows.put(list.getChildAdapterPosition(row), text(row, R.id.tv_task_title) + " " + text(row, R.id.tv_task_status));
            }
        }
        return rows.values().stream().collect(Collectors.toList());
    }
}

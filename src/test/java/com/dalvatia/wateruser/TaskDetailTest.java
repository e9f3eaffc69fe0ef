/*
 * Tests TaskDetailActivity opened from the task hall: the QR task shows its fields and images,
 * saves its QR to the Pictures folder and is taken with a single request, after which
 * MyTaskDetailActivity opens. The link task, whose only place is already taken, is refused. Both
 * tasks are published once by publish on the first setUp, and their ids are kept in static fields.
 * Native graphics mode makes bitmaps hold real pixels, so the saved JPEG can be decoded and
 * compared. The screen is 2000dp tall.
 */
package com.dalvatia.wateruser;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dalvatia.wateruser.bean.MyTaskResp;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.net.IHttpApi;
import com.dalvatia.wateruser.net.ServiceUrl;
import com.dalvatia.wateruser.view.TaskFragment;
import com.dalvatia.wateruser.view.TaskItemFragment;
import com.dalvatia.wateruser.view.WorkMainActivity;
import com.dalvatia.wateruser.view.task.MyTaskDetailActivity;
import com.dalvatia.wateruser.view.task.TaskDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import backend.BackendServer;
import backend.ImageStore;

import static com.dalvatia.wateruser.TaskHallTest.find;
import static com.dalvatia.wateruser.TaskHallTest.page;
import static com.dalvatia.wateruser.TaskHallTest.tab;
import static com.dalvatia.wateruser.TaskHallTest.text;
import static com.dalvatia.wateruser.TestHost.tap;
import static com.dalvatia.wateruser.TestHost.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: a task's detail, opened from the hall: its QR saved to the gallery and the task taken; a task with no place left refused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class TaskDetailTest {
    private static final String QR = "详情·扫码关注", LINK = "详情·打开链接";
    /**
     * The QR bitmap is filled with this colour, and the saved copy is checked against it channel
     * by channel.
     */
    private static final int QR_COLOUR = 0xFF3366CC;
    private static int qrId, linkId;

    @Before
    public void setUp() {
        TestHost.backend();
        CacheData.setLoginResp(null);
        // qrId of 0 means publish has not run yet in this class.
        if (qrId == 0) {
            publish();
        }
        TestHost.loggedIn(1);
    }

    /** A publisher's QR task (5 places) and link task (1 place, which another user then takes); one 5 s review per class. */
    private static void publish() {
        // A solid 120×120 PNG goes into the image store under detail-qr.png, the name the task's
        // QR and example URLs point to.
        Bitmap qr = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        qr.eraseColor(QR_COLOUR);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qr.compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageStore.put("detail-qr.png", png.toByteArray()); // the publisher's QR on the image host
        // The trade number carries the publisher's phone, and the payment stub answers 100 for it
        // alone, then is reset after the charge.
        String trade = "detail" + TestHost.loggedIn(2);
        IHttpApi api = HttpFactory.getCommonApi();
        BackendServer.alipayPaid = no -> no.equals(trade) ? 100 : 0;
        api.aliCodeCharge(trade).toBlocking().single();
        BackendServer.alipayPaid = no -> 0;
        // its one example image comes with a trailing comma
        api.addCommTask(101, QR, 5, "1", "扫码关注后截图", ServiceUrl.IMG_URL + "detail-qr.png,", 0, "0", "", "", "", ServiceUrl.IMG_URL + "detail-qr.png", 15)
                .toBlocking().single();
        api.addCommTask(301, LINK, 1, "1", "打开链接投票后截图", "", 0, "0", "", "", "https://example.org/vote", "", 10)
                .toBlocking().single();
        // The link task was published last and is read from the first row; qrId is then taken as
        // the id just before it.
        linkId = api.getCommReleaseList(1, 0, "", "", "").toBlocking().single().getData().get(0).getId();
        long start = System.currentTimeMillis();
        // Waits at least 4900 ms and until the link task reports status 2.
        TestHost.waitUntil("the review of the new tasks", () -> System.currentTimeMillis() - start > 4900
                && api.getTaskDetail(linkId).toBlocking().single().getData().getStatus() == 2);
        // A second user takes the link task's single place, leaving it with none.
        TestHost.loggedIn(1);
        api.confirmTask(linkId).toBlocking().single();
        qrId = linkId - 1;
    }

    @Test
    public void detailFromTheHallSavesItsQrAndTakesTheTask() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WorkMainActivity main = Robolectric.buildActivity(WorkMainActivity.class).setup().get();
        tap(tab(main.getWindow().getDecorView(), "任务"));
        TaskItemFragment hall = page(page(main.getSupportFragmentManager(), TaskFragment.class).getChildFragmentManager(), TaskItemFragment.class);
        RecyclerView list = hall.getView().findViewById(R.id.Base_Recycleview);
        TestHost.waitUntil("the task in the hall", () -> row(list) != null);
        // All five places are still free.
        assertEquals("剩余：5人", text(row(list), R.id.tv_task_num));
        // Drains every activity started so far, so next() below returns the detail screen.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the home tab's location-permission request, left unanswered
        }
        tapRow(list, row(list));

        TaskDetailActivity detail = TestHost.next(TaskDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        TestHost.waitUntil("the task's detail", () -> QR.equals(text(screen, R.id.tv_task_detail_title)));
        // In order: screenshot count, time, water, description and the QR heading.
        assertEquals(Arrays.asList("1", "15", "80", "扫码关注后截图", "任务二维码："), Arrays.asList(text(screen, R.id.tv_task_detail_jietu),
                text(screen, R.id.tv_task_detail_time), text(screen, R.id.tv_task_detail_water),
                text(screen, R.id.tv_task_detail_desc), text(screen, R.id.tv_qrcode_title)));
        ImageView qr = detail.findViewById(R.id.iv_task_detail_qrcode);
        // Waits for both images to load; the example image arrives as a TransitionDrawable.
        TestHost.waitUntil("the QR image", () -> qr.getDrawable() instanceof BitmapDrawable);
        TestHost.waitUntil("the example image", () -> ((ImageView) detail.findViewById(R.id.iv_task_img1)).getDrawable() instanceof TransitionDrawable);
        // No toast has been shown before the save.
        assertNull(ShadowToast.getTextOfLatestToast());

        tap(detail.findViewById(R.id.tv_save));
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        // The newest file in the 任务二维码 folder is used, since other files may already be there.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "任务二维码").listFiles();
        byte[] jpeg = Files.readAllBytes(Arrays.stream(saved).max(Comparator.comparingLong(File::lastModified)).get().toPath());
        Bitmap copy = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(120, copy.getWidth());
        int pixel = copy.getPixel(60, 60);
        // Shifts 0, 8 and 16 compare blue, green and red, each within 3, because JPEG is lossy;
        // alpha is not checked.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(pixel), Math.abs((pixel >> shift & 0xFF) - (QR_COLOUR >> shift & 0xFF)) < 4);
        }

        // a second tap at once is dropped: the task is asked for once
        tap(detail.findViewById(R.id.tv_task_confirm));
        // The second click comes straight after the tap.
        detail.findViewById(R.id.tv_task_confirm).performClick();
        MyTaskDetailActivity mine = TestHost.next(MyTaskDetailActivity.class);
        assertTrue(detail.isFinishing());
        TestHost.waitUntil("my task's detail", () -> QR.equals(text(mine.getWindow().getDecorView(), R.id.tv_task_detail_title)));
        // The latest toast is still the save message, so taking the task showed no toast.
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        IHttpApi api = HttpFactory.getCommonApi();
        List<MyTaskResp> taken = api.getMyTaskList("-1").toBlocking().single().getData();
        assertEquals(1, taken.size());
        // One record for the QR task, with status 0.
        assertEquals(Arrays.asList(qrId, 0), Arrays.asList(taken.get(0).getTaskId(), taken.get(0).getStatus()));
        // Taking the task drops the free places from 5 to 4.
        assertEquals(4, api.getTaskDetail(qrId).toBlocking().single().getData().getLeftNumber());
    }

    @Test
    public void aTaskWithNoPlaceLeftIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent(app, TaskDetailActivity.class).putExtra(WaterConstants.COMM_CONTENT, linkId)).setup().get();
        View screen = detail.getWindow().getDecorView();
        TestHost.waitUntil("the task's detail", () -> LINK.equals(text(screen, R.id.tv_task_detail_title)));
        assertEquals("任务链接：", text(screen, R.id.tv_qrcode_title));
        assertEquals("https://example.org/vote", text(screen, R.id.edt_link));
        // A link task has no save button.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_save).getVisibility());

        tap(detail.findViewById(R.id.tv_task_confirm));
        TestHost.waitUntil("the refusal", () -> "任务名额已领完".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal starts no activity and keeps the detail open.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(detail.isFinishing());
        assertTrue(HttpFactory.getCommonApi().getMyTaskList("-1").toBlocking().single().getData().isEmpty());
    }

    /**
     * Returns the list's direct child whose title is the QR task, or null while the list has none.
     */
    private static View row(RecyclerView list) {
        return find(list, v -> v.getParent() == list && QR.equals(text(v, R.id.tv_task_title)));
    }
}

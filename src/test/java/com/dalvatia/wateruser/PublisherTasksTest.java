/*
 * Exercises the publisher's task list and its edit screen. setUp logs in and charges a publisher,
 * then publishes two follow tasks named from the phone: a with two places and one example image,
 * and b with one place, two images and a location. It then builds the main screen. Rows are found
 * by their title. Tasks are read back from the backend in the order the list shows them. Day and
 * status filters are driven through their dialogs and pickers. The tests cover filtering, pause
 * and start, adding places, copying the customer link, editing and its validation, and an upload
 * that fails.
 */
package com.dalvatia.wateruser;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalvatia.wateruser.bean.CommTaskReleaseResp;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.net.IHttpApi;
import com.dalvatia.wateruser.view.WorkMainActivity;
import com.dalvatia.wateruser.view.releasetask.ChangeCommTaskActivity;
import com.dalvatia.wateruser.view.releasetask.CommReleaseTaskListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;
import qiniu.QiniuService;

import static com.dalvatia.wateruser.PublishTaskTest.confirm;
import static com.dalvatia.wateruser.PublishTaskTest.fields;
import static com.dalvatia.wateruser.PublishTaskTest.find;
import static com.dalvatia.wateruser.PublishTaskTest.page;
import static com.dalvatia.wateruser.PublishTaskTest.pick;
import static com.dalvatia.wateruser.PublishTaskTest.pickImage;
import static com.dalvatia.wateruser.PublishTaskTest.picture;
import static com.dalvatia.wateruser.PublishTaskTest.refused;
import static com.dalvatia.wateruser.PublishTaskTest.row;
import static com.dalvatia.wateruser.PublishTaskTest.shown;
import static com.dalvatia.wateruser.PublishTaskTest.text;
import static com.dalvatia.wateruser.PublishTaskTest.type;
import static com.dalvatia.wateruser.TestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: the publisher's task list — day and status filters, pause, start, add places, customer link, edit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PublisherTasksTest {
    private final IHttpApi api = HttpFactory.getCommonApi();
    /**
     * Titles of the two tasks published in setUp, used to find their rows on the list.
     */
    private String a, b;
    private WorkMainActivity main;

    @Before
    public void setUp() {
        TestHost.backend();
        CacheData.setLoginResp(null);
        String phone = TestHost.loggedIn(2);
        PublishTaskTest.charge(phone);
        a = "关注甲" + phone;
        b = "关注乙" + phone;
        // Example images are addressed under the backend's image URL. b's example list is two URLs
        // joined by a comma, with type-102 first.
        String img = TestHost.backend().imgUrl();
        api.addCommTask(101, a, 2, "1", "关注后截图", img + "type-101.png", 0, "0", "", "", "https://example.org/a", "", 10)
                .toBlocking().single();
        api.addCommTask(102, b, 1, "1", "关注微博后截图", img + "type-102.png," + img + "type-101.png", 0, "0", "3", "301",
                "https://example.org/b", "", 10).toBlocking().single();
        main = PublishTaskTest.mainScreen();
    }

    @After
    public void tearDown() {
        BackendServer.alipayPaid = tradeNo -> 0;
    }

    @Test
    public void theListFiltersByStatusAndDayAndItsRowsPauseStartAddPlacesAndCopyTheCustomerLink() {
        row(main, a);
        View list = page(main.getSupportFragmentManager(), CommReleaseTaskListFragment.class);
        // b, published after a, is listed first.
        assertEquals(Arrays.asList(b, a), titles(list));
        // pausing needs a task in progress: the backend's review takes 5 s
        TestHost.waitUntil("the review", () -> tasks().stream().allMatch(t -> t.getStatus() == 2));
        status(list, "审核中", Arrays.asList());
        status(list, "进行中", Arrays.asList(b, a));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        // Filtering on yesterday must empty the list, and setting today again must bring both rows
        // back.
        this.day(list, day);
        TestHost.waitUntil("no task of yesterday", () -> titles(list).isEmpty());
        this.day(list, Calendar.getInstance());
        TestHost.waitUntil("today's tasks", () -> titles(list).size() == 2);
        tap(list.findViewById(R.id.tv_zonghe));

        // Pause and start each go through a confirm dialog. The status text is polled because the
        // backend answers asynchronously, and the toast is read only after the status has changed.
        tapRow(a, R.id.tv_task_zanding);
        confirm("确定暂停该任务吗？");
        TestHost.waitUntil("the pause", () -> "暂停中".equals(rowText(a, R.id.tv_task_status)));
        assertEquals("暂停成功", ShadowToast.getTextOfLatestToast());
        tapRow(a, R.id.tv_task_start);
        confirm("是否开启任务？");
        TestHost.waitUntil("the start", () -> "进行中".equals(rowText(a, R.id.tv_task_status)));
        assertEquals("开始成功", ShadowToast.getTextOfLatestToast());

        tapRow(b, R.id.tv_task_zhuijia);
        View dialog = shown("请输入追加人数").getRootView();
        ((EditText) dialog.findViewById(R.id.edt_contents)).setText("2");
        tap(dialog.findViewById(R.id.tv_confirm));
        // b had one place, so adding 2 leaves 剩余：3.
        TestHost.waitUntil("the added places", () -> "剩余：3".equals(rowText(b, R.id.tv_task_num)));
        assertEquals("追加人数成功", ShadowToast.getTextOfLatestToast());
        // The balance is the 1000 charge less 200 for a's two places, 80 for b's single place and
        // 160 for b's two added places, leaving 560.
        assertEquals(1000 - 200 - 80 - 160, api.getUserInfo().toBlocking().single().getData().getReleaseMoney());

        tapRow(a, R.id.tv_kelian);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // tasks() lists b and then a, so index 1 is a, whose id the copied customer link must
        // carry.
        assertEquals("https://api.taskshare.example/customer.html?id=" + tasks().get(1).getId(), clipboard.getText().toString());
        assertEquals("客户查图链接已经复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingSavesTheNewDetailsAndTheRowsDetailIsReadOnly() {
        tapRow(b, R.id.tv_task_xiugai);
        ChangeCommTaskActivity edit = TestHost.next(ChangeCommTaskActivity.class);
        // The edit screen fills its labels after loading, so the test waits for the city and
        // subtype labels before it reads any of them.
        TestHost.waitUntil("the task's labels", () -> "杭州市".equals(text(edit, R.id.tv_location2))
                && "微博关注".equals(text(edit, R.id.tv_task_2)));
        assertEquals("关注类 微博关注 浙江省 " + b, text(edit, R.id.tv_task_1) + " " + text(edit, R.id.tv_task_2) + " "
                + text(edit, R.id.tv_location1) + " " + text(edit, R.id.edt_title));
        type(edit, R.id.edt_task_desc, "关注微博并点赞后截图");
        type(edit, R.id.edt_time, "20");
        // Removing the first example leaves type-101.png, the second of b's two, as the saved
        // example.
        tap(edit.findViewById(R.id.iv_delete1));
        tap(edit.findViewById(R.id.ll_location1));
        // Picks index 1 in the province column and index 2 in the city column. The saved fields
        // then show 2 and 203 where they held 3 and 301.
        pick("省份", 1);
        tap(edit.findViewById(R.id.ll_location2));
        pick("市区", 2);
        tap(edit.findViewById(R.id.ToolsBar_right));
        confirm("确认保存任务吗？");
        TestHost.waitUntil("the save", edit::isFinishing);
        assertEquals("任务修改成功", ShadowToast.getTextOfLatestToast());
        // tasks().get(0) is b. Compared with its published fields, it now has the new location,
        // the 20-minute limit and the new description.
        assertEquals("102 1 0 1 0 2 203 20 https://example.org/b  关注微博并点赞后截图", fields(tasks().get(0)));
        assertEquals(TestHost.backend().imgUrl() + "type-101.png", tasks().get(0).getExampleUrl());

        // Tapping a's row body opens the same activity as a read-only detail: there is no save
        // button, and the description cannot take focus.
        tapRow(a, R.id.rl_detail);
        ChangeCommTaskActivity detail = TestHost.next(ChangeCommTaskActivity.class);
        assertEquals("任务详情", text(detail, R.id.ToolsBar_title));
        assertEquals(View.GONE, ((View) detail.findViewById(R.id.ToolsBar_right).getParent()).getVisibility());
        assertFalse(detail.findViewById(R.id.edt_task_desc).isFocusable());
        assertEquals("关注后截图", text(detail, R.id.edt_task_desc));
    }

    /** The upload token lasts an hour (QiniuAuth, here on the run's clock): an image picked later fails to upload. */
    @Test
    @Config(instrumentedPackages = "backend.QiniuAuth")
    public void anExampleImageThatFailsToUploadIsNotSaved() throws IOException {
        // The picked image has to go through an upload, so the Qiniu service is started.
        QiniuService.start();
        tapRow(b, R.id.tv_task_xiugai);
        ChangeCommTaskActivity edit = TestHost.next(ChangeCommTaskActivity.class);
        tap(edit.findViewById(R.id.iv_delete1));
        // Idling the main looper for 61 minutes moves the run's clock past the token's hour before
        // the image is picked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        pickImage(edit, R.id.fl_1, picture("late.png", 0xFFA726), "图片上传失败");
        tap(edit.findViewById(R.id.ToolsBar_right));
        confirm("确认保存任务吗？");
        TestHost.waitUntil("the save", edit::isFinishing);
        // The saved example is only type-101.png, so neither the failed image nor the deleted
        // type-102 was stored.
        assertEquals(TestHost.backend().imgUrl() + "type-101.png", tasks().get(0).getExampleUrl());
    }

    @Test
    public void theEditScreenRefusesAMissingLinkOrQrDescriptionExampleOrTimeLimit() {
        tapRow(b, R.id.tv_task_xiugai);
        ChangeCommTaskActivity edit = TestHost.next(ChangeCommTaskActivity.class);
        View save = edit.findViewById(R.id.ToolsBar_right);
        // Each refusal is checked in turn, and the previous field is fixed before the next one is
        // emptied, so each message answers exactly one missing value.
        type(edit, R.id.edt_link, "");
        refused(save, "请输入链接");
        // Switching to QR mode asks for a QR image instead of the link. Tapping tv_link goes back
        // to link mode.
        tap(edit.findViewById(R.id.tv_qrcode));
        refused(save, "请上传二维码");
        tap(edit.findViewById(R.id.tv_link));
        type(edit, R.id.edt_link, "https://example.org/b2");
        type(edit, R.id.edt_task_desc, "");
        refused(save, "请输入详情的描述内容");
        type(edit, R.id.edt_task_desc, "关注后截图");
        type(edit, R.id.edt_time, "");
        refused(save, "请输入限时，不少于5分钟");
        type(edit, R.id.edt_time, "26");
        // The accepted range is 5 to 25 minutes, so 26 is refused. 5 then passes, because the next
        // refusal is about the images.
        refused(save, "限时范围5-25分钟，请重新输入");
        type(edit, R.id.edt_time, "5");
        tap(edit.findViewById(R.id.iv_delete1));
        tap(edit.findViewById(R.id.iv_delete2));
        refused(save, "请至少上传一张样图");
        // After all the refusals the backend still holds the published fields, so no refused save
        // reached it.
        assertEquals("102 1 0 1 0 3 301 10 https://example.org/b  关注微博后截图", fields(tasks().get(0)));
    }

    @Test
    public void theListRefusesPausingInReviewTooFewOrTooCostlyPlacesAndAFutureDay() {
        // a task just published is in review for 5 s (the backend's rule)
        String c = "关注丙" + a;
        api.addCommTask(301, c, 1, "1", "投票后截图", TestHost.backend().imgUrl() + "type-301.png", 0, "0", "", "", "https://example.org/c", "", 10)
                .toBlocking().single();
        tap(page(main.getSupportFragmentManager(), CommReleaseTaskListFragment.class).findViewById(R.id.tv_zonghe));
        tapRow(c, R.id.tv_task_zanding);
        confirm("确定暂停该任务吗？");
        // The refusal comes back from the backend, so the test waits for the toast instead of
        // asserting it at once.
        TestHost.waitUntil("the refusal", () -> "任务审核中，暂不能暂停".equals(ShadowToast.getTextOfLatestToast()));

        tapRow(a, R.id.tv_task_zhuijia);
        View dialog = shown("请输入追加人数").getRootView();
        EditText number = dialog.findViewById(R.id.edt_contents);
        // The dialog opens with 1 already filled in.
        assertEquals("1", number.getText().toString());
        number.setText("");
        refused(dialog.findViewById(R.id.tv_confirm), "请输入追加人数");
        number.setText("0");
        refused(dialog.findViewById(R.id.tv_confirm), "追加人数不能少于1");
        // 99999999999 is above Integer.MAX_VALUE, and it is refused with the same message as an
        // empty field.
        number.setText("99999999999");
        refused(dialog.findViewById(R.id.tv_confirm), "请输入追加人数");
        number.setText("7"); // 700 release coins, 670 left
        tap(dialog.findViewById(R.id.tv_confirm));
        TestHost.waitUntil("the refusal", () -> "发币不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        // The refused top-up leaves a's remaining count at 2.
        assertEquals("剩余：2", rowText(a, R.id.tv_task_num));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        View list = page(main.getSupportFragmentManager(), CommReleaseTaskListFragment.class);
        if (tomorrow.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) { // the picker offers no later year
            // The toast is reset so that a toast left from earlier steps cannot satisfy the next
            // assertion.
            ShadowToast.reset();
            day(list, tomorrow);
            assertEquals("所选时间不能大于当天时间", ShadowToast.getTextOfLatestToast());
            shown("时间筛选");
            // The picker dialog stays open and the list still holds all three tasks.
            assertEquals(3, titles(list).size());
        }
    }

    private List<CommTaskReleaseResp> tasks() {
        // Reads page 1 of the publisher's tasks with empty filters. The tests rely on it returning
        // them in the list's order, newest first.
        return api.getCommReleaseList(1, 0, "", "", "").toBlocking().single().getData();
    }

    private void tapRow(String title, int id) {
        // row finds a task's row by its title, and the id picks a view inside that row.
        tap(row(main, title).findViewById(id));
    }

    private String rowText(String title, int id) {
        return ((TextView) row(main, title).findViewById(id)).getText().toString();
    }

    /** The titles that the list shows, top down. */
    private static List<String> titles(View list) {
        List<String> titles = new ArrayList<>();
        collect(list, titles);
        return titles;
    }

    private static void collect(View v, List<String> titles) {
        // A title view ends the descent. Only shown views count, so rows hidden by a filter are
        // left out. The depth-first walk returns the titles in layout order.
        if (v.getId() == R.id.tv_task_title && v.isShown()) {
            titles.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), titles);
            }
        }
    }

    private static void status(View list, String status, List<String> expected) {
        tap(list.findViewById(R.id.rl_status));
        tap(shown(status));
        // A filter's result arrives asynchronously, so the list is polled until its titles equal
        // the expected ones.
        TestHost.waitUntil("the tasks " + status, () -> titles(list).equals(expected));
    }

    /** Picks the day in the list's day picker: year, month, day columns, then 确定. */
    private static void day(View list, Calendar day) {
        tap(list.findViewById(R.id.rl_price));
        View picker = shown("时间筛选").getRootView();
        // Calendar.MONTH counts from 0, so 1 is added to match the picker's month column.
        int[] values = {day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)};
        for (int i = 0; i < 3; i++) {
            final int column = i;
            int[] seen = {0};
            // The counter in the predicate matches the column-th NumberPicker that find visits, so
            // i selects year, month and day in turn. seen is a one-element array so that the
            // lambda can change it.
            find(picker, NumberPicker.class, p -> seen[0]++ == column).setValue(values[i]);
        }
        find(picker, TextView.class, v -> "确定".contentEquals(v.getText())).performClick();
        // Idling the main looper runs the work posted by 确定 before the caller checks the list.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

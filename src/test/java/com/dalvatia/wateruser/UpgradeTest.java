/*
 * Drives the app's upgrade path against the backend replacement, which serves the release that
 * publishVersion sets; tearDown withdraws it so later tests meet no upgrade. The first two tests
 * start the splash screen and wait for the upgrade dialog. They then run the download service
 * themselves with the intent the app asked for. One checks the notification, the install prompt
 * and the installer intent; the other withdraws the APK first and checks the failure. The last
 * calls UpgradeHelper directly for a series of versions and records each callback.
 */
package com.dalvatia.wateruser;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.calralia.quicklibrary.BaseAppConfig;
import com.calralia.quicklibrary.comm.util.downloader.DownLoadService;
import com.dalvatia.wateruser.bean.UpgradeInfoResp;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.upgrade.IUpgradeCallback;
import com.dalvatia.wateruser.upgrade.UpgradeHelper;
import com.dalvatia.wateruser.view.SplashActivity;
import com.melmerio.core.AppHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: a newer release on the server forces the upgrade: dialog → APK download with notification → install. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * Its shadow grants permissions and records started services, activities and notifications.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.backend();
        CacheData.setLoginResp(null);
    }

    @After
    public void tearDown() {
        // Publishing null withdraws the release; the last test shows a check then reports false
        // with no info.
        TestHost.backend().publishVersion(null, null, null);
    }

    @Test
    public void aNewerReleaseIsDownloadedAndOfferedForInstall() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // the app keeps the storage root that it saw first in this JVM; a device's storage doesn't move
        ShadowEnvironment.setExternalStorageDirectory(new File(BaseAppConfig.FILE_ROOT).getParentFile().toPath());
        // A fixed seed gives the same 200000 bytes every run; they are compared byte for byte with
        // the saved file at the end.
        byte[] apk = new byte[200000];
        new Random(7).nextBytes(apk);
        TestHost.backend().publishVersion("9.9.9", "修复已知问题", apk);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        TestHost.waitUntil("the upgrade dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        String shown = TestHost.texts(upgrade.getWindow().getDecorView());
        assertTrue(shown, shown.contains("现在有更新的版本v9.9.9"));
        // A forced upgrade offers 退出程序 and no 以后再说 to put it off.
        assertTrue(shown, shown.contains("退出程序") && !shown.contains("以后再说"));
        TextView download = upgrade.findViewById(R.id.tv_confirm);
        download.performClick();
        assertEquals("下载中", download.getText().toString());
        // The button is disabled once the download starts.
        assertFalse(download.isEnabled());

        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), start.getComponent().getClassName());
        // Robolectric records a service start without running it, so the service is built from
        // that intent and given one start command.
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
        // The install prompt is a new dialog, so the wait ends when the latest dialog changes.
        TestHost.waitUntil("the install prompt", () -> ShadowDialog.getLatestDialog() != upgrade);
        assertFalse(upgrade.isShowing());
        List<String> notes = new ArrayList<>();
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            notes.add(String.valueOf(n.tickerText));
        }
        // Exactly one notification, with the ticker 下载完成.
        assertEquals(Arrays.asList("下载完成"), notes);

        Dialog install = ShadowDialog.getLatestDialog();
        shown = TestHost.texts(install.getWindow().getDecorView());
        assertTrue(shown, shown.contains("版本更新") && shown.contains("需要安装才能正常运行"));
        install.findViewById(R.id.tv_confirm).performClick();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer gets a content URI from the app's file provider.
        assertEquals("com.dalvatia.wateruser.fileprovider", installer.getData().getAuthority());
        // The URI's last segment names the file under CLIENT_ROOT, and its bytes must equal the
        // published APK.
        assertArrayEquals(apk, Files.readAllBytes(new File(BaseAppConfig.CLIENT_ROOT, installer.getData().getLastPathSegment()).toPath()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aReleaseWithdrawnBeforeItsDownloadFailsAndOffersNoInstall() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageDirectory(new File(BaseAppConfig.FILE_ROOT).getParentFile().toPath());
        TestHost.backend().publishVersion("9.9.9", "修复已知问题", new byte[1000]);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHost.waitUntil("the upgrade dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        TestHost.backend().publishVersion("9.9.9", "修复已知问题", null); // the APK now answers 404
        // The click comes after the withdrawal, so the service's request gets the 404.
        upgrade.findViewById(R.id.tv_confirm).performClick();

        Robolectric.buildService(DownLoadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TestHost.waitUntil("the end of the download", () -> !upgrade.isShowing());
        assertTrue(ShadowToast.showedToast("下载失败"));
        // No install prompt follows, because the upgrade dialog is still the latest.
        assertSame(upgrade, ShadowDialog.getLatestDialog());
        assertFalse(splash.isFinishing());
    }

    /** UpgradeHelper: only a version above the installed one (here 1.0.9) is an upgrade, and it is always forced. */
    @Test
    public void onlyANewerVersionIsAnUpgrade() {
        List<String> results = new ArrayList<>();
        IUpgradeCallback callback = new IUpgradeCallback() {
            @Override
            public void onCheckResult(boolean isimperative, UpgradeInfoResp info) {
                // Entries read like "true 1.0.10": the forced flag, then the version when info
                // came.
                results.add(isimperative + (info == null ? "" : " " + info.getVersion()));
            }

            @Override
            public void onUpgradeComplete(boolean flag, String filepath) {
                // Any "complete" or "back" entry would break the final list, so the assertion also
                // shows neither happened.
                results.add("complete");
            }

            @Override
            public void onUpgradeBack(boolean isfinish) {
                results.add("back");
            }

            @Override
            public void onDownLoad() {
            }
        };
        // The installed version name that each check compares against.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.9";
        AppHolder.setApplicationContext(app, AppHolder.getAppName());
        // null means no release. 1.0.10 must beat 1.0.9, though plain string order ranks it lower,
        // so versions are compared part by part as numbers.
        for (String version : new String[]{null, "0.9.9", "1.0.9", "1.0.10", "1.1"}) {
            TestHost.backend().publishVersion(version, "", version == null ? null : new byte[1]);
            int before = results.size();
            UpgradeHelper.getInstance().setUpgradeCallback(callback);
            UpgradeHelper.getInstance().checkUpdate(app);
            // Each check answers later through the callback, so the loop waits for one new entry
            // before the next version.
            TestHost.waitUntil("the check of " + version, () -> results.size() > before);
        }
        UpgradeHelper.getInstance().init();
        assertEquals(Arrays.asList("false", "false 0.9.9", "false 1.0.9", "true 1.0.10", "true 1.1"), results);
    }
}

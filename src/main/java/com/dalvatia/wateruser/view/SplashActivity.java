/*
 * Splash screen that waits for a network connection, runs an upgrade check once online, and then
 * opens the main or login screen. onCreate shows the version and starts checkNet. While offline,
 * checkNet re-polls once a second through an Rx timer and calls gotoToMain once the retry count
 * reaches six. Once online, UpgradeHelper gets this activity as its callback, and onCheckResult
 * either shows an upgrade dialog for an imperative result or moves on through postDelay. The
 * dialog then drives onDownLoad, which asks for storage and camera permissions, and
 * onUpgradeComplete, which offers to install the downloaded package.
 */
package com.dalvatia.wateruser.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.calralia.quicklibrary.comm.util.DialogUtil;
import com.calralia.quicklibrary.comm.util.IntentUtil;
import com.calralia.quicklibrary.comm.util.SystemManageUtil;
import com.calralia.quicklibrary.comm.util.ToastUtil;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.calralia.quicklibrary.modular.BaseSplashActivity;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.UpgradeInfoResp;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.upgrade.IUpgradeCallback;
import com.dalvatia.wateruser.upgrade.OpenUpgradeDialog;
import com.dalvatia.wateruser.upgrade.UpgradeHelper;
import com.dalvatia.wateruser.util.PermissionUtil;
import com.melmerio.core.AppHolder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SplashActivity extends BaseSplashActivity implements IUpgradeCallback {

    /**
     * The pending one-second timer from checkNet; it is replaced on each retry and cancelled in
     * onNewIntent and onDestroy.
     */
    private Subscription mSubscription;
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Number of offline retries so far; checkNet goes on to gotoToMain once it reaches 6, and
     * onDestroy resets it to 0.
     */
    private int time = 0;
    private boolean isShowUpgradeDialog = false;
    /**
     * Upgrade dialog from the last imperative check result; onDownLoad starts its download once
     * permissions are granted and does nothing while it is null.
     */
    private OpenUpgradeDialog dialog;
    private boolean mIsFindPatch;
    /**
     * Created in onCreate and handed to PermissionUtil in onDownLoad, so permissions can only be
     * requested after onCreate took its task-root branch.
     */
    private RxPermissions mRxPermissions;
    private ImageView imageView1;

    @Override
    protected void gotoToMain() {
        LogUtil.i(TAG, "gotoToMain:" + mIsFindPatch);
        if (mIsFindPatch) {
            postDelay();
        } else {
            // A cached login response sends the user straight to the work screen; without one the
            // login screen opens.
            if (CacheData.getLoginResp() != null) {
                IntentUtil.startActivity(SplashActivity.this, new Intent(SplashActivity.this, WorkMainActivity.class));
            } else {
                IntentUtil.startActivity(SplashActivity.this, new Intent(SplashActivity.this, LoginActivity.class));
            }
            // The splash finishes after starting the next screen so Back doesn't return to it.
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity isn't the root of its task, the app is already running underneath, so
        // the splash closes without checking anything.
        if (!isTaskRoot()) {
            finish();
        } else {
            TextView tvVersion = findViewById(R.id.tv_version);
            imageView1 = findViewById(R.id.imageView1);
            mRxPermissions = new RxPermissions(this);
            tvVersion.setText("版本：" + SystemManageUtil.getVersionName());
            checkNet();
        }
    }

    private void checkNet() {
        if (!SystemManageUtil.checkNetWorkStatus(AppHolder.getApplicationContext())) {
            // Observable.timer emits one value and completes, so the retry logic lives in
            // onCompleted. Trace: the first check fails with time 0, completions one to six raise
            // time to 6 while re-checking, and the seventh completion finds time == 6 and calls
            // gotoToMain, about seven seconds after start. A successful re-check goes to
            // initAppUpdate instead.
            mSubscription = Observable.timer(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {

                        @Override
                        public void onCompleted() {
                            if (time == 6) {
                                gotoToMain();
                            } else {
                                time++;
                                checkNet();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long aLong) {

                        }

                    });
        } else {
            initAppUpdate();
        }
    }

    private void initAppUpdate() {
        // The callback is set before checkUpdate so that the result comes back to onCheckResult.
        UpgradeHelper.getInstance().setUpgradeCallback(this);
        UpgradeHelper.getInstance().checkUpdate(SplashActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i(TAG, "onNewIntent");
        SystemManageUtil.screenOrientation(this);
        // The pending timer is cancelled first so the new check doesn't run alongside an old one;
        // time is not reset here, so earlier retries still count.
        if (mSubscription != null) mSubscription.unsubscribe();
        checkNet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        time = 0;
        // Cancelling stops a pending timer from calling checkNet or gotoToMain after the activity
        // is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        UpgradeHelper.getInstance().init();
    }

    @Override
    public void onCheckResult(boolean isimperative, UpgradeInfoResp upgradeInfo) {
        // For an imperative result the dialog is kept in a field and made to report back here, so
        // download, completion and back events return to this activity; otherwise the flow
        // continues through postDelay.
        if (isimperative) {
            isShowUpgradeDialog = true;
            dialog = new OpenUpgradeDialog(SplashActivity.this, upgradeInfo.getVersion(), upgradeInfo);
            dialog.setUpgradeCallback(SplashActivity.this);
            dialog.execute();
        } else {
            UpgradeHelper.getInstance().init();
            isShowUpgradeDialog = false;
            postDelay();
        }
    }

    @Override
    public void onUpgradeComplete(boolean flag, final String filepath) {
        LogUtil.e("=======filepath", filepath);
        // A successful download asks whether to install; both buttons finish the splash, so it
        // never goes on to the next screen from here.
        if (flag) {
            String message = "检测到有最新的应用程序，需要安装才能正常运行，是否安装？";
            DialogUtil.getMessageDialog(this, getResources().getString(R.string.check_version), message, 0,
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            SystemManageUtil.installPackageViaIntent(SplashActivity.this, filepath);
                            finish();
                        }

                        @Override
                        public void onClickCancel() {
                            finish();
                        }
                    });
        } else {
            // A download failure only shows a toast and does not navigate.
            ToastUtil.shortShow(getResources().getString(R.string.down_fail));
            isShowUpgradeDialog = false;
            UpgradeHelper.getInstance().init();
        }
    }

    @Override
    public void onUpgradeBack(boolean isfinish) {
        // isfinish true closes the splash.
        if (isfinish) {
            finish();
        } else {
            UpgradeHelper.getInstance().init();
        }
    }

    @Override
    public void onDownLoad() {
        // Asks for storage write and read plus camera; only a grant starts the dialog's download.
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                if (dialog != null) {
                    dialog.downLoad();
                }
            }

            @Override
            public void onRequestPermissionDenied() {
                ToastUtil.shortShow(getString(R.string.permission_camera_denied));
            }

            @Override
            public void onRequestPermissionNeverDenied(final String name) {
                // For a permanently denied permission the storage text is shown when the name is
                // WRITE_EXTERNAL_STORAGE and the camera text for any other name; Sure opens system
                // settings and closes the splash, and Cancel does nothing here.
                DialogUtil.getCenterMessageDialog(SplashActivity.this, getString(R.string.tip_title), name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ?
                                getString(R.string.set_storare_permission) : getString(R.string.set_permission_camera),
                        0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                SystemManageUtil.getToSettingActivity(SplashActivity.this);
                                finish();
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        });
            }
        }, mRxPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                .READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }
}

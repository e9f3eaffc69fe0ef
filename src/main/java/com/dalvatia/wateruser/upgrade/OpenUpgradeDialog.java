/*
 * Shows the upgrade prompt dialog and drives the APK download behind it. The constructor turns the
 * server's upgrade info into a DownDialogInfo holding the title, download URL and force flag, and
 * execute() builds and shows the dialog. The confirm button only notifies
 * IUpgradeCallback.onDownLoad; downLoad() is what swaps in the progress view and enqueues the file
 * with FileDownLoad. The instance registers itself as the download observer, so onChange moves the
 * progress bar and, on any final status, dismisses the dialog and reports onUpgradeComplete. The
 * download id is shared with UpgradeHelper, whose isBackground check decides what a later confirm
 * press does.
 */
package com.dalvatia.wateruser.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calralia.quicklibrary.comm.util.ToastUtil;
import com.calralia.quicklibrary.comm.util.downloader.DownLoadObserver;
import com.calralia.quicklibrary.comm.util.downloader.FileDownLoad;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.UpgradeInfoResp;

import java.util.UUID;

/**
 * 提供开放更新提示对话框
 * <br></br>
 */

public class OpenUpgradeDialog implements DownLoadObserver{
    /**
     * Id returned by FileDownLoad.enqueue. It is null until startDownload runs, and afterwards it
     * keys the delete, unregister and file-path lookups.
     */
    private String fileid;

    /**
     * A download request plus the dialog's text and force flag. The notification setters write
     * fields inherited from FileDownInfo, and startDownload copies those fields into the real
     * request.
     */
    public static class DownDialogInfo extends FileDownLoad.FileDownInfo {
        private String title;
        private String description;
        private boolean upgradeforce; // 是否需要强制更新

        public boolean getUpgradeforce() {
            return upgradeforce;
        }

        public void setUpgradeforce(boolean upgradeforce) {
            this.upgradeforce = upgradeforce;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setNotificationVisibility(boolean notificationVisibility) {
            this.notificationVisibility = notificationVisibility;
        }

        public void setNotifyIcon(int notifyIcon) {
            this.notifyIcon = notifyIcon;
        }

        public void setNotifyText(String notifyText) {
            this.notifyText = notifyText;
        }
    }

    private Dialog upgradeDialog;
    private Context context;
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private String mVersion;
    private TextView sureBtn;
    private TextView cancelBtn;
    private LinearLayout llProgress;
    private LinearLayout llContent;
    private IUpgradeCallback iUpgradeCallback;
    private DownDialogInfo downDialogInfo;

    public void setUpgradeCallback(IUpgradeCallback upgradeCallback) {
        iUpgradeCallback = upgradeCallback;
    }

    /**
     * Precondition: response must be non-null. processInfo fills downDialogInfo only for a
     * recognized type, and execute reads it without a check.
     */
    public OpenUpgradeDialog(Context mContext, String version, UpgradeInfoResp response) {
        context = mContext;
        mVersion = version;
        processInfo(response);
    }

    /**
     * From an UpgradeInfoResp it builds the title around the constructor's version string, takes
     * the server's download link as the URL and sets force when result is 2. A DownDialogInfo is
     * used as it is, and any other object leaves downDialogInfo unchanged.
     */
    private void processInfo(Object response) {
        if(response instanceof UpgradeInfoResp) {
            UpgradeInfoResp mUpgradeInfo = (UpgradeInfoResp) response;
            String title = "现在有更新的版本v" + mVersion + "\n是否现在更新？";
            String msg = "";
            if (2 == mUpgradeInfo.getResult()){
                msg = "";
            }
            downDialogInfo = new DownDialogInfo();
            downDialogInfo.setTitle(title);
            downDialogInfo.setDescription(msg);
            downDialogInfo.url = mUpgradeInfo.getDownload();
            // 结果为2时强制更新
            downDialogInfo.setUpgradeforce(mUpgradeInfo.getResult() == 2);
            // Asks for a visible notification during the download; the icon and text are left
            // unset here.
            downDialogInfo.setNotificationVisibility(true);
        } else if(response instanceof DownDialogInfo) {
            downDialogInfo = (DownDialogInfo) response;
        }
    }

    /**
     * Must run after construction and before downLoad, since it creates the dialog and finds every
     * view that downLoad, setProgress and onChange later touch.
     */
    public final void execute(){
        //获取对话框
        upgradeDialog = new Dialog(context, R.style.loading_dialog);

        //设置对话框的样式
        Window window = upgradeDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Wrap-content width and height let the inflated layout size the dialog.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        window.setWindowAnimations(R.style.popupwindow_anim_style);

        //布局样式
        View popView = LayoutInflater.from(context).inflate(R.layout.comm_upgrade_pro_dialog_with_text, null);
        sureBtn = popView.findViewById(R.id.tv_confirm);
        cancelBtn = popView.findViewById(R.id.tv_cancel);
        TextView updateTitle = popView.findViewById(R.id.tv_update_title);
        TextView updateMsg = popView.findViewById(R.id.tv_update_msg);
        llProgress = popView.findViewById(R.id.ll_progress_parent);
        llContent = popView.findViewById(R.id.ll_content);
        mProgressText = popView.findViewById(R.id.tv_update_progress);
        mProgressBar = popView.findViewById(R.id.pb_downloadBar);
        upgradeDialog.setContentView(popView);
        updateTitle.setText(downDialogInfo.getTitle());
        updateMsg.setText(downDialogInfo.getDescription());
        String strCancel = "退出程序" ;
        CharSequence strSure = "立即下载";
        // Forced updates keep the exit-program label on the cancel button, while optional ones get
        // the postpone label instead.
        if (!downDialogInfo.getUpgradeforce()) {
            strCancel = "以后再说";
        }
        cancelBtn.setText(strCancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, deletes any download under fileid, then passes the force flag
                // back through onUpgradeBack.
                upgradeDialog.dismiss();
                cancleDownload();
                if (iUpgradeCallback != null){
                    iUpgradeCallback.onUpgradeBack(downDialogInfo.getUpgradeforce());
                }
            }
        });
        sureBtn.setText(strSure);
        sureBtn .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示下载进度条问题
                if (iUpgradeCallback != null){
                    // The button starts nothing itself. Only the callback's handling of onDownLoad
                    // can reach downLoad(), so with no callback set the press has no effect.
                    iUpgradeCallback.onDownLoad();
                }
            }
        });
        // Back presses and outside touches are ignored. The dialog closes only through its
        // buttons, the background branch of downLoad or a final download status.
        upgradeDialog.setCancelable(false);
        // The dialog is shown only for an Activity that is not finishing; with any other context
        // it is built but stays hidden.
        if(context instanceof Activity && !((Activity) context).isFinishing())
           upgradeDialog.show();
    }

    /**
     * On the first call isBackground is false, so the progress view replaces the text and the
     * download starts. A later call made while the helper's download id still queries as active
     * dismisses the dialog, reports onUpgradeBack and unregisters this dialog as observer.
     */
    public void downLoad() {
        if (!UpgradeHelper.getInstance().isBackground()) {
            llProgress.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
            try {
                LogUtil.e("========下载", "开始下载");
                startDownload();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.shortShow("下载失败:" + e.getMessage());
            }

            // Optional updates turn confirm into a background-download button and cancel into
            // cancel-download. Forced updates disable confirm, leaving the exit button as the only
            // choice.
            if (!downDialogInfo.getUpgradeforce()) {
                sureBtn.setText("后台下载");
                cancelBtn.setText("取消下载");
            } else {
                sureBtn.setText("下载中");
                sureBtn.setEnabled(false);
            }
        } else {
            upgradeDialog.dismiss();
            if (iUpgradeCallback != null) {
                iUpgradeCallback.onUpgradeBack(downDialogInfo.getUpgradeforce());
            }
            FileDownLoad.getInstance().unregisterObserver(fileid);
        }
    }

    /**
     * Runs on every cancel press, including before any download has started, when fileid is still
     * null.
     */
    private void cancleDownload() {
        FileDownLoad fileDownLoad = FileDownLoad.getInstance();
        fileDownLoad.delete(fileid);

    }

    /**
     * The order matters. enqueue yields the id, then the observer is registered before
     * executeDownload so no early status is missed. The id is then handed to UpgradeHelper, which
     * caches the file path for later local-package checks.
     */
    private void startDownload() {
        FileDownLoad fileDownLoad = FileDownLoad.getInstance();
        FileDownLoad.FileDownInfo fileDownInfo = new FileDownLoad.FileDownInfo();
        // The random UUID query parameter makes each request URL distinct.
        fileDownInfo.url = downDialogInfo.url + "?r=" + UUID.randomUUID();
        fileDownInfo.notifyIcon = downDialogInfo.notifyIcon;
        fileDownInfo.notifyText = downDialogInfo.notifyText;
        fileDownInfo.notificationVisibility = downDialogInfo.notificationVisibility;
        fileid = fileDownLoad.enqueue(context, fileDownInfo);
        fileDownLoad.registerObserver(fileid, this); // 注册
        fileDownLoad.executeDownload(fileid);
        UpgradeHelper.getInstance().setFileid(fileid);
    }

    private String getFilepath(){
        return FileDownLoad.getInstance().getFilepath(fileid);
    }

    /**
     * Example: progress 42 sets the bar to 42 and the label to 下载进度：42%.
     */
    private void setProgress(int currentProgress) {
        mProgressBar.setProgress(currentProgress);
        mProgressText.setText("下载进度：" +currentProgress + "%");
    }

    /**
     * 文件下载状态回调
     * @param status 300 下载中，500 出错，400 已取消，200 成功
     * @param errorMsg
     * @param progress
     */
    @Override
    public void onChange(int status, String errorMsg, int progress) {
        // Every status other than loading is final here. Error and cancel first show a toast. Any
        // final status, success included, dismisses the dialog and reports onUpgradeComplete, with
        // isOK true only for success, plus the path FileDownLoad holds for fileid.
        if(status == STATUS_LOADING) {
            setProgress(progress);
        } else {
            if(status == STATUS_ERROR) {
                ToastUtil.shortShow(errorMsg);
            } else if(status == STATUS_CANCEL) {
                ToastUtil.shortShow("下载已经取消");
            }

            if(upgradeDialog != null)
                upgradeDialog.dismiss();
            if (iUpgradeCallback != null) {
                iUpgradeCallback.onUpgradeComplete(status == STATUS_SUCCESS, getFilepath());
            }
        }
    }
}

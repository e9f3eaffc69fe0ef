/*
 * Runs the app's version check and keeps download state between checks. A single lazily created
 * instance holds the callback, the checking flag, the last context and the current download id.
 * Callers set the callback and then call checkUpdate, which reports a download that queries as
 * active, skips while a check is in flight, or requests the server version. The response's version
 * is compared with the installed version name, and IUpgradeCallback hears whether an update exists
 * or a matching package already sits at the cached path. OpenUpgradeDialog feeds its download id
 * back through setFileid.
 */
package com.dalvatia.wateruser.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calralia.quicklibrary.comm.util.StringUtil;
import com.calralia.quicklibrary.comm.util.SystemManageUtil;
import com.calralia.quicklibrary.comm.util.downloader.FileDownLoad;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.UpgradeInfoResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.net.RequestUrl;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 升级操作工具类
 *
 * <br></br>
    使用：
        UpgradeHelper upgradeHelper = UpgradeHelper.getInstance();
        upgradeHelper.setUpgradeCallback(mUpgradeCallback);
        upgradeHelper.checkUpdate(mContext);

    必须先设置回调（upgradeCallback），否则检查时抛出异常。
 */

public class UpgradeHelper {

    private static UpgradeHelper sUpgradeHelper = null;

    private static final boolean AUTO_UPDATE = true;
    private static final String REQ_CHECKUPGRADE = RequestUrl.GET_VERSION_URL;
    /** 是否正在检查检查中 **/
    private boolean isChecking = false;
    /**
     * Must be set before checkUpdate; every check result is delivered through it.
     */
    private IUpgradeCallback iUpgradeCallback;

    private static final String TAG = "GetVersionConfig";

    /**
     * Replaced on each checkUpdate and used by isLocalExist for the package manager and this app's
     * package name.
     */
    private Context context;
    private String fileid;

    private UpgradeHelper(){
    }

    /**
     * Synchronized so that concurrent first calls still share one instance.
     */
    public static synchronized UpgradeHelper getInstance(){
        if(sUpgradeHelper == null) {
            sUpgradeHelper = new UpgradeHelper();
        }
        return sUpgradeHelper;
    }

    /**
     * Clears the download id, checking flag and callback, so checkUpdate throws until a new
     * callback is set.
     */
    public void init() {
        fileid = null;
        isChecking = false;
        iUpgradeCallback = null;
    }
    /**
     * 升级回调控制类
     * @param upgradeCallback
     */
    public void setUpgradeCallback(IUpgradeCallback upgradeCallback){
        this.iUpgradeCallback = upgradeCallback;
    }

    /**
     * Also stores this id's file path in CacheData, where getFilepath and isLocalExist read it.
     */
    public void setFileid(String fileid) {
        this.fileid = fileid;
        CacheData.setUpgradeFilePath(FileDownLoad.getInstance().getFilepath(fileid));
    }
    /**
     * 检查apk版本升级
     * @param context
     */
    public void checkUpdate(Context context){
        // The context is stored before the callback check, so it is replaced even when the call
        // then throws.
        this.context = context;
        //检测回调
        if (iUpgradeCallback == null) {
            throw new IllegalArgumentException("not IUpgradeCallback ,what u want?");
        }

        // A download that queries as active short-circuits the check with onUpgradeBack(false). A
        // check already in flight makes this call return with no callback at all.
        if (isBackground()) {
            iUpgradeCallback.onUpgradeBack(false);
        } else if (!isChecking()) { //检查更新是否进行中
            doReqCheckUpgrade();
        }
    }

    public boolean isChecking(){
        return this.isChecking;
    }

    public boolean isBackground() {
        return FileDownLoad.getInstance().query(fileid);
    }

    private String getFilepath(){
        return CacheData.getUpgradeFilePath();
    }

    /**
     * 检测升级
     */
    private void doReqCheckUpgrade() {
        // Set before the request so that another checkUpdate during it is skipped; it is cleared
        // once a result is reported.
        isChecking = true;
        HttpFactory.getCommonApi().checkVersion()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<UpgradeInfoResp>>() {
                    @Override
                    public void onNext(BaseTResp<UpgradeInfoResp> upgradeInfoRespBaseTResp) {
                        // A null body, a nonzero errcode, missing data or an empty version all
                        // count as no update and are reported with a null response.
                        if (upgradeInfoRespBaseTResp == null || upgradeInfoRespBaseTResp.getErrcode() != 0 ||
                                upgradeInfoRespBaseTResp.getData() == null || !StringUtil.isNotEmpty(upgradeInfoRespBaseTResp.getData().getVersion())){
                            if (iUpgradeCallback != null){
                                iUpgradeCallback.onCheckResult(false, null);
                            }
                            isChecking = false;
                            return;
                        }
                        // Every valid response is marked result 2, which OpenUpgradeDialog reads
                        // as a forced update.
                        upgradeInfoRespBaseTResp.getData().setResult(2);
                        checkUpgrade(upgradeInfoRespBaseTResp.getData().getVersion(), upgradeInfoRespBaseTResp.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (iUpgradeCallback != null){
                            iUpgradeCallback.onCheckResult(false, null);
                        }
                        isChecking = false;
                    }

                });
    }

    /**
     * Example: installed 1.0.9 and server 1.0.10 give compareVersion -1. A matching local package
     * is then reported as a finished download; otherwise onCheckResult(true) passes the info on.
     * An equal or older server version reports false with the info attached.
     */
    private void checkUpgrade(String version, final UpgradeInfoResp upgradeInfo) {
        String curVersion = SystemManageUtil.getVersionName();
        if (iUpgradeCallback != null){
            if (upgradeInfo != null){
                if (!TextUtils.isEmpty(version) && compareVersion(curVersion, version)<0) {//当前版本低于服务器版本时才升级
                    if (isLocalExist(version, upgradeInfo)) {
                        iUpgradeCallback.onUpgradeComplete(true, getFilepath());
                    } else {
                        iUpgradeCallback.onCheckResult(true, upgradeInfo);
                    }
                } else {
                    iUpgradeCallback.onCheckResult(false, upgradeInfo);
                }
                isChecking = false;
            } else {
                iUpgradeCallback.onCheckResult(false, null);
                isChecking = false;
            }
            isChecking = false;
        }
    }

    /**
     * 如果本地已经存在的话，校验一下包名，版本号+情况
     */
    private boolean isLocalExist(String version, UpgradeInfoResp upgradeInfo) {
        if (StringUtil.isEmpty(getFilepath())) {
            return false;
        }
        PackageManager pm = context.getPackageManager();

        PackageInfo info = pm.getPackageArchiveInfo(getFilepath(), PackageManager.GET_ACTIVITIES);
        if(info != null && upgradeInfo != null)  {
            try {
                if(context.getPackageName().equals(info.packageName)
                        && (compareVersion(SystemManageUtil.getVersionName(), info.versionName) < 0)
                        && (version.compareTo(info.versionName) == 0)) {
                    return true;
                }
            } catch (Exception e) {
                // 校验失败视为本地不存在
            }
        }

        return false;
    }

    /**
     * 按数字逐段比较版本号，如 1.0.10 高于 1.0.9
     */
    private static int compareVersion(String a, String b) {
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length && as[i].matches("\\d+") ? Integer.parseInt(as[i]) : 0;
            int y = i < bs.length && bs[i].matches("\\d+") ? Integer.parseInt(bs[i]) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }
}

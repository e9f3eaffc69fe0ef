package com.dalvatia.wateruser.upgrade;

import com.dalvatia.wateruser.bean.UpgradeInfoResp;

/**
 * 升级流程回调：检查结果、开始下载、取消/后台、下载完成。
 */
public interface IUpgradeCallback {
    /**
     * 下载更新包回调。在点击下载后执行此操作。
     * 可在这里显示进度条，开始下载apk安装包。
     */
    void onDownLoad();

    /**
     * 取消升级或已在后台下载时返回。
     * @param upgradeForce 是否强制更新
     */
    void onUpgradeBack(boolean upgradeForce);

    /**
     * 检查apk的结果
     * @param hasNewVersion 是否查询到升级版本
     * @param response 升级信息
     */
    void onCheckResult(boolean hasNewVersion, UpgradeInfoResp response);

    /**
     * 升级文件下载情况
     * @param isOK 是否返回成功
     * @param fileName 下载的文件名（包含完整路径）
     */
    void onUpgradeComplete(boolean isOK, String fileName);
}

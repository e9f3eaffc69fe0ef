/*
 * Wraps SharedPreUtil reads and writes of app settings behind static getters and setters, one pair
 * per setting. Each pair uses a key from BaseBussConstant and supplies the default that is
 * returned when nothing has been stored yet.
 */
package com.calralia.quicklibrary;

import com.calralia.quicklibrary.comm.util.SharedPreUtil;
import com.calralia.quicklibrary.comm.util.SystemManageUtil;

/**
 * 本地缓存管理类
 * 本地缓存使用SharePreferences
 */

public class BaseCacheData {

/*******************              缓存本地数据               *****************************/


    //------------------------夜间模式------------------//
    public static boolean getNightModeSwitch() {
        // Returns false until the switch has been saved, so night mode starts off.
        return SharedPreUtil.getBoolean(BaseBussConstant.KEY_NIGHT_MODE_SWITCH, false);
    }

    /**
     * 设置夜间模式总开关是否打开
     */
    public static void setNightModeSwitch(boolean isOpen) {
        SharedPreUtil.putBoolean(BaseBussConstant.KEY_NIGHT_MODE_SWITCH, isOpen);
    }

/*******************              本地临时数据               *****************************/


    /**
     * 当前版本是否首次打开
     */
    public static boolean getIsFirst() {
        // The key has the version name appended, for example "isFirst" plus "1.2" gives
        // "isFirst1.2". Each new version therefore starts with an unset key and reports true until
        // setIsFirst(false) is called.
        return SharedPreUtil.getBoolean(BaseBussConstant.IS_FIRST + SystemManageUtil.getVersionName(), true);
    }

    /**
     * 设置当前版本是否首次打开
     */
    public static void setIsFirst(boolean isFirst) {
        SharedPreUtil.putBoolean(BaseBussConstant.IS_FIRST + SystemManageUtil.getVersionName(), isFirst);
    }


/*******************              文件路径               *****************************/


    public static String getUpgradeFilePath() {
        // Returns an empty string when no upgrade file path has been saved.
        return SharedPreUtil.getString(BaseBussConstant.UPGRADE_DOWN_FILEPATH, "");
    }

    public static void setUpgradeFilePath(String filePath) {
        SharedPreUtil.putString(BaseBussConstant.UPGRADE_DOWN_FILEPATH, filePath);
    }
}

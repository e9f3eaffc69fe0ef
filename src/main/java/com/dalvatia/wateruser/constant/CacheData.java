/*
 * Static cache of the user-info and login responses, stored as JSON in SharedPreferences and
 * mirrored in static fields. Getters load lazily from preferences on first use, and setters update
 * the field and the stored JSON together. It also holds the downloaded upgrade file path.
 */
package com.dalvatia.wateruser.constant;

import com.calralia.quicklibrary.BaseBussConstant;
import com.calralia.quicklibrary.comm.util.JsonUtil;
import com.calralia.quicklibrary.comm.util.SharedPreUtil;
import com.dalvatia.wateruser.bean.LoginResp;
import com.dalvatia.wateruser.bean.UserResp;

public class CacheData {

    private static UserResp sUserResp;   //底下针对shareperference做了内存缓存
    private static LoginResp sLoginResp;


    /**
     * 全局缓存user
     */
    public static UserResp getUserResp() {
        // A non-null cached value skips the preference read and parse entirely.
        if (null != sUserResp) {
            return sUserResp;
        } else {
            try {
                sUserResp = JsonUtil.fromJson(SharedPreUtil.getString(WaterConstants.USER_INFO), UserResp.class);
                return sUserResp;
            } catch (Exception e) {
                // A failed parse yields null; because the field stays null, the next call reads
                // preferences again.
                sUserResp = null;
                return null;
            }
        }

    }

    /**
     * Passing null clears the memory copy and stores whatever JsonUtil.toJson produces for null.
     */
    public static void setUserResp(UserResp userResp) {
        CacheData.sUserResp = userResp;
        SharedPreUtil.putString(WaterConstants.USER_INFO, JsonUtil.toJson(userResp));
    }


    public static void setLoginResp(LoginResp bean) {
        sLoginResp = bean;
        SharedPreUtil.putString(WaterConstants.LOGIN_RESP, JsonUtil.toJson(bean));
    }

    public static LoginResp getLoginResp() {
        if (null != sLoginResp) {
            return sLoginResp;
        } else {
            try {
                sLoginResp = JsonUtil.fromJson(SharedPreUtil.getString(WaterConstants.LOGIN_RESP), LoginResp.class);
                return sLoginResp;
            } catch (Exception e) {
                sLoginResp = null;
                return null;
            }
        }

    }

    /**
     * Returns an empty string when no login response is cached or stored.
     */
    public static String getToken() {
        LoginResp bean = getLoginResp();
        return bean == null ? "" : bean.getToken();
    }

    /**
     * 检查升级    下载下来的文件名称
     */
    public static String getUpgradeFilePath() {
        // Defaults to an empty string when no upgrade file has been recorded.
        return SharedPreUtil.getString(BaseBussConstant.UPGRADE_DOWN_FILEPATH, "");
    }

    /**
     * 检查升级    下载下来的文件名称
     *
     * @param filePath
     */
    public static void setUpgradeFilePath(String filePath) {
        SharedPreUtil.putString(BaseBussConstant.UPGRADE_DOWN_FILEPATH, filePath);
    }
}

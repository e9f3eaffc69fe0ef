/*
 * SharedPreferences key names and the WeChat app id, held as public static strings.
 */
package com.dalvatia.wateruser.constant;

public class WaterConstants {

    public static String WX_APP_ID = "YOUR_WX_APP_ID";  // 微信appId


    // --------------------- 作用范围较大的  SharedPreferences Key
    public static String TOKEN = "Token";

    /**
     * Key under which CacheData stores the login response JSON.
     */
    public static String LOGIN_RESP = "login_resp";  //登录返回

    /**
     * Key under which CacheData stores the user info JSON.
     */
    public static String USER_INFO = "user_info";  //用户信息

    public static String COMM_CONTENT = "comm_content";

    public static String COMM_DATA = "comm_data";   //通用数据1
    public static String COMM_DATA_2 = "comm_data_2";   //通用数据2

    public static String LOGIN_TYPE = "login_type";  // 登录类型
}

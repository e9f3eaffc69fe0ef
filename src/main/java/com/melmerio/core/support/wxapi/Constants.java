/*
 * Holds public static strings that are not final, so any code can read them or reassign them at
 * runtime.
 */
package com.melmerio.core.support.wxapi;

public class Constants {
    public static String APP_ID = "";// 微信appID
    public static String MCH_ID = "";// 微信商户号(appID对应的商户号)
    public static String API_KEY = "";// 商户号对应的密钥
    public static String DrugStore_Id = "";
}

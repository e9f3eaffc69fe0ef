/*
 * Base addresses: WATER_URL prefixes every RequestUrl endpoint and is read once there.
 */
package com.dalvatia.wateruser.net;

public class ServiceUrl {


    public static String WATER_URL = "https://api.service.example/";

    public static String IMG_URL = "https://image.service.example/";
}

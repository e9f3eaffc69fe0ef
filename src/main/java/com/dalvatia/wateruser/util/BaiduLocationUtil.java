/*
 * Wraps the Baidu location SDK to take one location fix and report it through the nested
 * LocationListener. startLocation builds a fresh LocationClient with initLocation, which registers
 * the callback, and then beginLocation sets the options and starts the client. The result arrives
 * later in onReceiveLocation, which sorts it into success or failure. setLocationListener must be
 * called before a result comes in, because the callback uses mLocationListener without a null
 * check.
 */
package com.dalvatia.wateruser.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduLocationUtil {

    private LocationClient client;
    private LocationListener mLocationListener;
    private Context context;

    public BaiduLocationUtil(Context context) {
        this.context = context;
    }

    private void initLocation() {
        // Each call replaces client, so the callback registered here belongs only to the new
        // client.
        client = new LocationClient(context);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A null result is dropped with no callback at all. GPS, network and offline fixes
                // count as success, and every other type code goes to onLocateFailure.
                if (bdLocation != null) {
                    int type = bdLocation.getLocType();
                    if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                            || type == BDLocation.TypeOffLineLocation) {
                        // 定位成功
                        mLocationListener.onLocateSuccess(bdLocation);
                    } else {
                        mLocationListener.onLocateFailure();
                    }
                }
            }
        });
    }

    private void beginLocation() {
        LocationClientOption option = new LocationClientOption();
        //可选，是否需要地址信息，默认为不需要，即参数为false
        //如果开发者需要获得当前点的地址信息，此处必须为true
        option.setIsNeedAddress(true);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(0);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        try {

            // If the SDK rejects the options, the exception is only printed and the client is
            // still started below.
            client.setLocOption(option);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This guard keeps a client that is already running from being started twice.
        if (!client.isStarted()) {
            //开启定位
            client.start();
        }
    }

    /**
     * Every call creates and registers a new client, and the field then refers only to the newest
     * one, so an earlier client is stopped first.
     */
    public void startLocation()
    {
        if (client != null) stopLocation();
        initLocation();
        beginLocation();
    }
    /**
     * This and stopLocation use client directly, so startLocation must have run first.
     */
    public boolean isStarted() {
        return client.isStarted();
    }

    public void stopLocation() {
        if (client.isStarted()) {
            client.stop();
        }
    }

    public void setLocationListener(LocationListener locationListener) {
        // The listener is read only when a result arrives, so it can be swapped between calls.
        this.mLocationListener = locationListener;
    }

    public interface LocationListener {
        void onLocateSuccess(BDLocation bdLocation);

        void onLocateFailure();
    }
}

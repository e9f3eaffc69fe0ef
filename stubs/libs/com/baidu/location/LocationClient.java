// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): one fix from Android's LocationManager, named by Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context mContext;
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption = new LocationClientOption();
    private volatile boolean mStarted;

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void stop() {
        mStarted = false;
    }

    /** 在后台线程取最近一次定位并解析地址，结果在主线程回调 */
    public void start() {
        mStarted = true;
        final LocationClientOption option = mOption;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives one last-known fix per start. scanSpan and coorType are never read, so
                // results do not repeat and the coordinates are Android's own, whereas the SDK can
                // repeat at the scan span and gives coordinates in the type that was set.
                final BDLocation result = locate(option);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mStarted) return;
                        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                            listener.onReceiveLocation(result);
                        }
                    }
                });
            }
        }, "LocationClient").start();
    }

    private BDLocation locate(LocationClientOption option) {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        int type = BDLocation.TypeServerError;
        try {
            if (manager != null && option.openGps && option.locationMode != LocationClientOption.LocationMode.Battery_Saving) {
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                type = BDLocation.TypeGpsLocation;
            }
            if (manager != null && fix == null && option.locationMode != LocationClientOption.LocationMode.Device_Sensors) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                type = BDLocation.TypeNetWorkLocation;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            fix = null;
        }
        if (fix == null) {
            return new BDLocation(BDLocation.TypeServerError, 0, 0, null, null, null);
        }
        String province = null, city = null, district = null;
        if (option.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(mContext, Locale.getDefault())
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    province = address.getAdminArea();
                    city = address.getLocality();
                    district = address.getSubLocality();
                }
            } catch (Exception e) {
                // 地址解析失败时只返回坐标
            }
        }
        return new BDLocation(type, fix.getLatitude(), fix.getLongitude(), province, city, district);
    }
}

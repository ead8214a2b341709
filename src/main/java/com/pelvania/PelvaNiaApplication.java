/*
 * Process-wide startup and teardown. On creation it initializes the Baidu map SDK, starts a Baidu
 * location client with this object as its listener, and hands the application context to
 * AndroidKit; on termination it tells AndroidKit. It also keeps a static slot for the current
 * activity and offers string latitude and longitude getters.
 */
package com.pelvania;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.pelvania.utils.AndroidKit;

import org.androidannotations.annotations.EApplication;

@EApplication
public class PelvaNiaApplication extends Application implements
        BDLocationListener {
    public LocationClient mLocationClient = null;
    private String lat, lng;
    /**
     * Public and static, so any class can set and read it; getActivityNow returns null until it is
     * assigned.
     */
    public static Activity activityNow;

    @Override
    public void onCreate() {
        // The SDK is initialized before super.onCreate() and before the location client is built
        // in initLocate.
        SDKInitializer.initialize(this);
        super.onCreate();
        initLocate();
        AndroidKit.onApplicationCreate(getApplicationContext());
    }

    private void initLocate() {
        // The coordinates start as empty strings, so getLat and getLng return "" rather than null.
        lat = "";
        lng = "";
        // 定位初始化
        mLocationClient = new LocationClient(this);
        // 注册监听函数
        mLocationClient.registerLocationListener(this);
        mLocationClient.start();;

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AndroidKit.onApplicationTerminate();
    }

    public static Activity getActivityNow() {
        return activityNow;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        location.getLocType();
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}

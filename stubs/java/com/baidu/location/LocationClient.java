package com.baidu.location;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for LocationClient of the Baidu location SDK (not served; a device and network location
 * service). There is no location source here, so start() reports, as the SDK does when it cannot
 * locate, one result without a fix (TypeCriteriaException, no coordinates) to the registered
 * listeners on the main thread.
 */
public class LocationClient {

    private final Handler handler;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation noFix = new BDLocation(BDLocation.TypeCriteriaException,
                        Double.MIN_VALUE, Double.MIN_VALUE);
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(noFix);
                }
            }
        });
    }
}

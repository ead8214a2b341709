package com.baidu.mapapi;

import android.content.Context;

/*
 * Stand-in for SDKInitializer of the Baidu map SDK (not served; needs Baidu's native libraries and key
 * service). There is no map engine to start here, so initialising does nothing.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}

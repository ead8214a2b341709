package com.baidu.location;

/*
 * Stand-in for BDLocationListener of the Baidu location SDK (not served): receives the results of a
 * LocationClient.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}

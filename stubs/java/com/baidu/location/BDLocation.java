package com.baidu.location;

/*
 * Stand-in for BDLocation of the Baidu location SDK (not served): one location result as a listener
 * receives it.
 */
public class BDLocation {

    /** Baidu's result code for "no fix could be made" (定位失败). */
    public static final int TypeCriteriaException = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

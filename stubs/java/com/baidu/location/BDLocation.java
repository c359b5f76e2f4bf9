/**
 * Stand-in for the Baidu location SDK (BDLocation), which no registry here serves: one position
 * report of the phone, or an error type when no position could be found.
 */
package com.baidu.location;

public class BDLocation {

    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType;
    private String province;
    private String city;
    private double latitude;
    private double longitude;

    BDLocation(int locType, String province, String city, double latitude, double longitude) {
        this.locType = locType;
        this.province = province;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

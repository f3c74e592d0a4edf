// Stand-in for the Baidu Location SDK's BDLocation (not served): one location report.
package com.baidu.location;

/**
 * Values are fixed at construction in this stub, while the SDK's BDLocation has public setters.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String coorType;
    private final int locType;

    BDLocation(double latitude, double longitude, float radius, String coorType, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.coorType = coorType;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCoorType() {
        return coorType;
    }

    public int getLocType() {
        return locType;
    }
}

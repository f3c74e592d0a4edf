/*
 * Pairs two neighbouring track points and derives the distance and speed between them.
 */
package com.mimelio.jia.model;

import com.baidu.mapapi.model.LatLng;

/**
 * 轨迹上相邻的两个点，用于分段和过滤。timeStamp is in seconds.
 */
public class LineInfo {

    public LatLngInfo latLng1;
    public LatLngInfo latLng2;

    public void setLatLng1(LatLngInfo latLng1) {
        this.latLng1 = latLng1;
    }

    public void setLatLng2(LatLngInfo latLng2) {
        this.latLng2 = latLng2;
    }

    // 两点间的球面距离（米，haversine）
    public double getDistance() {
        // Both points must have their LatLng set first; otherwise getLatLng returns null and this
        // line throws.
        LatLng a = latLng1.getLatLng();
        LatLng b = latLng2.getLatLng();
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        // 6371000 m is the Earth's mean radius; e.g. points 0.001° of latitude apart give about
        // 111 m.
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    // 速度（米/秒）；两点时间相同（如同一个点）时为0
    public double getSecSpeed() {
        // abs makes the order of the two points irrelevant; e.g. 111 m over 10 s gives about 11.1
        // m/s.
        long seconds = Math.abs(latLng2.getTimeStamp() - latLng1.getTimeStamp());
        return seconds == 0 ? 0 : getDistance() / seconds;
    }
}

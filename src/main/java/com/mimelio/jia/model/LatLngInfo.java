package com.mimelio.jia.model;

import com.baidu.mapapi.model.LatLng;

/**
 * 轨迹点 (findGatherRecords). timeStamp in seconds; latLng is built by the caller from latitude/longitude.
 */
public class LatLngInfo {

    public long timeStamp;
    public transient LatLng latLng;

    public long getTimeStamp() {
        return timeStamp;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}

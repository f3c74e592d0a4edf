// Stand-in for the Baidu Location SDK's LocationClientOption (not served): only the coordinate type
// matters to the stand-in LocationClient; the other settings have nothing to act on.
package com.baidu.location;

public class LocationClientOption {
    String coorType;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int millis) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setWifiCacheTimeOut(int millis) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public void setNeedNewVersionRgc(boolean need) {
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}

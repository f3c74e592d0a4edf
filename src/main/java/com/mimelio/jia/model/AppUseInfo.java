/*
 * Holds one app usage record. timeMake formats the epoch-millisecond start and end times into
 * startFormat and endFormat, which the getters then return.
 */
package com.mimelio.jia.model;

import app.net.ToastUtil;
import java.util.Date;

/**
 * APP使用记录 (app-use-record-list). startTime/endTime are epoch ms, useTime seconds.
 */
public class AppUseInfo {

    public String appName;
    public String appImage;
    public long useTime;
    public long startTime;
    public long endTime;
    public String startFormat;
    public String endFormat;

    public String getAppName() {
        return appName;
    }

    public String getAppImage() {
        return appImage;
    }

    public long getUseTime() {
        return useTime;
    }

    public String getStartFormat() {
        return startFormat;
    }

    public String getEndFormat() {
        return endFormat;
    }

    // 开始/结束时间显示为HH:mm
    public void timeMake() {
        // Until timeMake runs, both format fields stay null and their getters return null.
        startFormat = ToastUtil.formatDate(new Date(startTime), "HH:mm");
        endFormat = ToastUtil.formatDate(new Date(endTime), "HH:mm");
    }
}

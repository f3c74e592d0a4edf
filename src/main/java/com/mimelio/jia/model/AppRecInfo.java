/*
 * Holds one app's name, icon and total use time for the statistics list.
 */
package com.mimelio.jia.model;

/**
 * APP使用统计 (appRecords/statistics). useTime in seconds.
 */
public class AppRecInfo {

    public String appName;
    public String appImage;
    public int useTime;

    public String getAppName() {
        return appName;
    }

    public String getAppImage() {
        return appImage;
    }

    public int getUseTime() {
        return useTime;
    }
}

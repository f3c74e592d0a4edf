/*
 * Holds one app's id, package and display fields, read only through getters. Its fields are
 * public, so they are filled by direct assignment or reflection; either pair of display fields may
 * be null.
 */
package com.mimelio.jia.model;

/**
 * APP. Some endpoints send name/image, others appName/appImage, so both pairs are kept.
 */
public class AppInfo {

    public String id;
    public String name;
    public String packageName;
    public String image;
    public String appName;
    public String appImage;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getImage() {
        return image;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppImage() {
        return appImage;
    }
}

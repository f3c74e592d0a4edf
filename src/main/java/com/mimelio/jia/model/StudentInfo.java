/*
 * Holds a child's profile, last known position and VIP expiry. Implementing Serializable is what
 * lets putExtra and getSerializableExtra carry it between screens. Any new field must therefore be
 * serializable or transient, or passing the object will fail.
 */
package com.mimelio.jia.model;

import java.io.Serializable;

/**
 * 孩子信息 (studentList / getStudentInfo). Passed between screens as the "studentInfo" extra.
 */
public class StudentInfo implements Serializable {

    public String id;
    public String name;
    public String imageUrl;
    public String parentPattern;
    public double latitude;
    public double longitude;
    public long expireTimeStamp;
    public String expireDate;
    public String loactionStr;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getParentPattern() {
        return parentPattern;
    }

    /**
     * parentPattern and loactionStr are the only fields with setters, so a screen can update them
     * on the copy it holds without refetching.
     */
    public void setParentPattern(String parentPattern) {
        this.parentPattern = parentPattern;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getExpireTimeStamp() {
        return expireTimeStamp;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setLoactionStr(String loactionStr) {
        this.loactionStr = loactionStr;
    }
}

/*
 * Holds one safe area with its name, address and alert distance as strings. Only status has a
 * setter, so an item can be switched between ON and OFF in place.
 */
package com.mimelio.jia.model;

/**
 * 安全区域 (traceScopes/scope). status "ON"/"OFF".
 */
public class SaveLocModel {

    public String id;
    public String name;
    public String address;
    public String warnDistance;
    public String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getWarnDistance() {
        return warnDistance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Holds one record of entering or leaving a safe area: the area name, the address, the alert
 * distance, the time and the direction. Every field is kept as a string.
 */
package com.mimelio.jia.model;

/**
 * 安全区域进出记录 (traceScopes/record). recordState "IN"/"OUT".
 */
public class SaveLocHisInfo {

    public String warnDistance;
    public String address;
    public String scopeName;
    public String recordTime;
    public String recordState;

    public String getWarnDistance() {
        return warnDistance;
    }

    public String getAddress() {
        return address;
    }

    public String getScopeName() {
        return scopeName;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getRecordState() {
        return recordState;
    }
}

/*
 * Holds one app's control rules for two schedules, daily and holiday. Each schedule has a status
 * code and a start and end time string. Setters let the id, statuses and times be changed in
 * place, while name, package and image stay read-only.
 */
package com.mimelio.jia.model;

/**
 * APP管控规则 (applicationPrograms/general). status 1 禁用, 2 不限制, 3 时间段; times HH:mm.
 */
public class OtherTimeInfo {

    public String id;
    public String name;
    public String packageName;
    public String image;
    /**
     * dailyStatus and holidayStatus are independent, so an app can be blocked on ordinary days and
     * unrestricted on holidays, e.g. 1 and 2.
     */
    public int dailyStatus;
    public String dailyStartTime;
    public String dailyEndTime;
    public int holidayStatus;
    /**
     * The holiday times use the same HH:mm form as the daily ones and follow the same status
     * codes.
     */
    public String holidayStartTime;
    public String holidayEndTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getDailyStatus() {
        return dailyStatus;
    }

    public void setDailyStatus(int dailyStatus) {
        this.dailyStatus = dailyStatus;
    }

    public String getDailyStartTime() {
        return dailyStartTime;
    }

    public void setDailyStartTime(String dailyStartTime) {
        this.dailyStartTime = dailyStartTime;
    }

    public String getDailyEndTime() {
        return dailyEndTime;
    }

    public void setDailyEndTime(String dailyEndTime) {
        this.dailyEndTime = dailyEndTime;
    }

    public int getHolidayStatus() {
        return holidayStatus;
    }

    public void setHolidayStatus(int holidayStatus) {
        this.holidayStatus = holidayStatus;
    }

    public String getHolidayStartTime() {
        return holidayStartTime;
    }

    public void setHolidayStartTime(String holidayStartTime) {
        this.holidayStartTime = holidayStartTime;
    }

    public String getHolidayEndTime() {
        return holidayEndTime;
    }

    public void setHolidayEndTime(String holidayEndTime) {
        this.holidayEndTime = holidayEndTime;
    }
}

/*
 * Holds one push message's text and its send time as the server's string.
 */
package com.mimelio.jia.model;

/**
 * 推送消息 (pushRecords/findPage).
 */
public class PushInfo {

    public String content;
    public String pushTime;

    public String getContent() {
        return content;
    }

    public String getPushTime() {
        return pushTime;
    }
}

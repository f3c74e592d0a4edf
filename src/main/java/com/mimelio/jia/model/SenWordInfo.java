/*
 * Holds one blocked sensitive keyword and the id that identifies it.
 */
package com.mimelio.jia.model;

/**
 * 敏感词 (sensitiveBlacklists/blacklist).
 */
public class SenWordInfo {

    public String id;
    public String keyword;

    public String getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }
}

/*
 * Holds one blacklisted website entry: its id and URL, read through getters.
 */
package com.mimelio.jia.model;

/**
 * 网站黑名单 (websiteBlacklists/blacklist).
 */
public class NetBlackInfo {

    public String id;
    public String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Holds the URL of one browsing-history entry.
 */
package com.mimelio.jia.model;

/**
 * 网痕 (websiteRecords/page).
 */
public class NetMarkInfo {

    public String url;

    public String getUrl() {
        return url;
    }
}

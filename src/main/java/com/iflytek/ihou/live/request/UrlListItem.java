/*
 * Holds one parsed entry: its src, name and des attributes plus the UrlListFetcher that created
 * it.
 */
package com.iflytek.ihou.live.request;

public class UrlListItem {
    public UrlListItem(UrlListFetcher parser) {
        this.parser = parser;
    }

    final UrlListFetcher parser;

    public String sourceUrl;
    public String urlName;
    public String description;
}

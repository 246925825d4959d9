/*
 * Read-only pair of region code and url; with no setters, only reflection-based mapping such as
 * Gson fills the fields.
 */
package com.valroto.android.fsp.presentation.model;

/**
 * One entry of a per-region setting, read by Gson from the setting's JSON list, e.g.
 * [{"region":"sg","url":"http://..."}].
 */
public class RegionSettingEntry {

    private String region;
    private String url;

    public String getRegion() {
        return region;
    }

    public String getUrl() {
        return url;
    }
}

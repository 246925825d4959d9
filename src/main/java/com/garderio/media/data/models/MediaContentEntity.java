/*
 * Data-layer bean for one stream. Its extra values live in a map that is created lazily, so
 * getAdditionalParams returns null until a value is put or a map is set.
 */
package com.garderio.media.data.models;

import java.util.HashMap;
import java.util.Map;

/**
 * One playable rendition of a media item: its URL, format and duration, plus any extra
 * backend-specific values in additionalParams.
 */
public class MediaContentEntity {

    private String id;

    private String url;

    private String format;

    private long duration;

    /**
     * Typed as Map, while MediaContent takes a HashMap, so moving the values between the two needs
     * a HashMap copy or a cast.
     */
    private Map<String, String> additionalParams;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Map<String, String> getAdditionalParams() {
        return additionalParams;
    }

    public void setAdditionalParams(Map<String, String> additionalParams) {
        // Replaces any map made by putAdditionalParam; passing null makes the next put create a
        // fresh one.
        this.additionalParams = additionalParams;
    }

    /**
     * Creates the map on first use, so a value can be put without a prior setter call.
     */
    public void putAdditionalParam(String key, String value) {
        // The lazily made map is a HashMap, so a null key or a null value is accepted.
        if (additionalParams == null) additionalParams = new HashMap<>();

        // Putting a key that is already present overwrites its earlier value.
        additionalParams.put(key, value);
    }
}

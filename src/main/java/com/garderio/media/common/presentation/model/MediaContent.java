/*
 * Serializable bean for one stream of a media. A free-form string map holds the extra values a
 * backend attaches, and getAdditionalValue reads it so callers need no null check of their own.
 */
package com.garderio.media.common.presentation.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One rendition of a media (URL, format, length) that the player can prepare for streaming.
 */
public class MediaContent implements Serializable {

    private String id;
    private String url;
    private long duration;
    private String format;
    private HashMap<String, String> additionalParams;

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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public HashMap<String, String> getAdditionalParams() {
        return additionalParams;
    }

    public void setAdditionalParams(HashMap<String, String> additionalParams) {
        // Stored by reference, so later changes to the passed map show through getAdditionalValue.
        this.additionalParams = additionalParams;
    }

    /**
     * One of the additional params, such as "protection_key"; null when it or the params are absent.
     */
    public String getAdditionalValue(String key) {
        // Null is returned both for a missing key and for a key mapped to null, and a caller
        // cannot tell the two apart here.
        return additionalParams != null ? additionalParams.get(key) : null;
    }
}

/*
 * Mutable bean with no validation: every field starts null or 0 until its setter runs, and the
 * getters return the stored references, so a caller changing the returned map changes the model.
 */
package com.garderio.media.domain.models;

import java.io.Serializable;
import java.util.Map;

/**
 * One playable rendition of a media item, as the prepare use cases receive it.
 */
public class MediaContentModel implements Serializable {

    private String id;

    private String url;

    private String format;

    private long duration;

    /**
     * Null until setAdditionalParams runs; the map passed in is stored as is, not copied.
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
        this.additionalParams = additionalParams;
    }
}

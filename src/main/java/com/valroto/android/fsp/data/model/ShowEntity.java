package com.valroto.android.fsp.data.model;

import java.io.Serializable;

/**
 * Serializable, so any field added here must itself be serializable or marked transient.
 */
public class ShowEntity extends SectionEntity implements Serializable{

    // URL for Custom MPX feed
    // This section would show related videos retrieved from this MPX feed
    private String feedUrl;

    /**
     * Kept as the raw string; nothing here parses or checks its format.
     */
    private String startTime;

    public String getFeedUrl() {
        return feedUrl;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}

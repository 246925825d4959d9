/*
 * Adds a feed URL and a start time to SectionModel. The start time is kept as an unparsed String,
 * unlike the long dates on the media models.
 */
package com.valroto.android.fsp.domain.model;

public class ShowModel extends SectionModel {

    private String feedUrl;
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

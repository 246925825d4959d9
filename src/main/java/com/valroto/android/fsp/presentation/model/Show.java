/*
 * Section subtype for a show, adding an episode feed url and a raw start time; its override makes
 * the details cover show that start time instead of none.
 */
package com.valroto.android.fsp.presentation.model;

/**
 * A show section: adds the MPX feed of its episodes and its start time, kept as unparsed text.
 */
public class Show extends Section {

    private String feedUrl;
    private String startTime;

    public String getFeedUrl() {
        return feedUrl;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * The show's start time, as given, is shown as its cover time.
     */
    @Override
    public String getDisplayTime() {
        return startTime;
    }
}

/*
 * A mutable holder for one alert topic: a numeric id, a separate text unique id, a title, a start
 * time and a deep link.
 */
package com.valroto.android.fsp.domain.model;

/**
 * A subscribed alert topic; the start time is in seconds.
 */
public class AlertTopicModel {

    private int id;
    /**
     * Separate from id; neither setter checks that the two stay consistent.
     */
    private String uniqueId;
    private String title;
    /**
     * Multiply by 1000 before comparing with System.currentTimeMillis, so 1600000000 becomes
     * 1600000000000.
     */
    private long startTimeUnix;
    private String deepLink;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTimeUnix() {
        return startTimeUnix;
    }

    public void setStartTimeUnix(long startTimeUnix) {
        this.startTimeUnix = startTimeUnix;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }
}

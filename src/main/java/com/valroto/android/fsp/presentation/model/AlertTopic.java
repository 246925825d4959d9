/*
 * Holds one alert subscription and exposes it through IAlertItem: getAlertUniqueId returns the
 * unique id and getLink returns the deep link, so the interface getters and the plain getters
 * always agree.
 */
package com.valroto.android.fsp.presentation.model;

/**
 * A subscribed alert topic. Its unique id is the guid of the media it alerts for, possibly with a
 * query part; its deep link is the link the alert opens.
 */
public class AlertTopic implements IAlertItem {

    private int id;
    private String uniqueId;
    private String title;
    /**
     * In seconds, not milliseconds: multiply by 1000 before comparing with millisecond clocks, so
     * 1500000000 becomes 1500000000000.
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

    /**
     * Start time in seconds since the epoch.
     */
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

    @Override
    public String getAlertUniqueId() {
        // Returns uniqueId unchanged, including any query part, so comparing it with a bare guid
        // needs that part removed first.
        return uniqueId;
    }

    @Override
    public String getLink() {
        return deepLink;
    }
}

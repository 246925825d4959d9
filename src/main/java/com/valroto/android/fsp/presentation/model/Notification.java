/*
 * Alert item for one notification. The alert unique id is the guid, so two notifications for the
 * same media share one alert id even with different numeric ids. Start and end times are stored
 * unchanged, with no conversion to milliseconds.
 */
package com.valroto.android.fsp.presentation.model;

/**
 * A notification received for a media, identified by the media's guid. Times are in seconds
 * since the epoch. A notification opens no link of its own.
 */
public class Notification implements IAlertItem {

    /**
     * Numeric id, separate from the guid used as the alert identity.
     */
    private int id;
    private String title;
    private String guid;
    private long startTime;
    private long endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String getAlertUniqueId() {
        return guid;
    }

    @Override
    public String getLink() {
        return null;
    }
}

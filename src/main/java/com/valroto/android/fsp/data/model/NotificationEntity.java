/*
 * A plain mutable holder for one notification, with a getter and a setter for each field and no
 * checks on their values.
 */
package com.valroto.android.fsp.data.model;

/**
 * One received alert notification: "id", "title", "guid" of the media, "start_time" and
 * "end_time".
 */
public class NotificationEntity {

    /**
     * An int, unlike the long times, so an id above Integer.MAX_VALUE cannot be held here.
     */
    private int id;
    private String title;
    private String guid;
    /**
     * Times are stored as given; nothing here checks that the end comes after the start.
     */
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
}

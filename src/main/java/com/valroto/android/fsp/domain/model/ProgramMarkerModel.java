/*
 * Ties a media, found by its MPX id, to the programs shown in it, and each program holds its own
 * competitors and markers. The fields are filled through setters and read back as they were set,
 * with no checks.
 */
package com.valroto.android.fsp.domain.model;

import java.util.List;

/**
 * The interactive data of one media: its programs with their markers. Times are in seconds; an
 * end time of 0 means open-ended.
 */
public class ProgramMarkerModel {

    private int id;
    private String mpxId;
    private String name;
    /**
     * Stored as given; nothing here compares it with the start and end times.
     */
    private boolean active;
    private long startTime;
    /**
     * Zero stands for open-ended, so code that compares times must test for 0 before using this as
     * a bound.
     */
    private long endTime;
    private List<ProgramModel> programs;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMpxId() {
        return mpxId;
    }

    public void setMpxId(String mpxId) {
        this.mpxId = mpxId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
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

    public List<ProgramModel> getPrograms() {
        return programs;
    }

    public void setPrograms(List<ProgramModel> programs) {
        this.programs = programs;
    }
}

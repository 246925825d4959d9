/*
 * Serializable container for the programs of one media, with its id, mpxId, name, active flag and
 * start and end times. Only the id and the program list have getters; the other values are written
 * through setters and stay unread in this class. The program list stays null until setPrograms is
 * called.
 */
package com.valroto.android.fsp.presentation.model;

import java.io.Serializable;
import java.util.List;

/**
 * The interactive (play-by-play) data of one media: its programs with their markers. The id names
 * the socket channel ("media_" + id) that sends updates.
 */
public class ProgramMarker implements Serializable {

    private long id;
    private String mpxId;
    private String name;
    private boolean active;
    private long startTime;
    private long endTime;
    private List<Program> programs;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMpxId(String mpxId) {
        this.mpxId = mpxId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<Program> getPrograms() {
        return programs;
    }

    public void setPrograms(List<Program> programs) {
        this.programs = programs;
    }
}

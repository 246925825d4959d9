/*
 * A read-only holder for the interactive data of one media, linking its MPX id to its list of
 * programs.
 */
package com.valroto.android.fsp.data.model;

import java.util.List;

/**
 * The interactive data of one MPX media ("/media/search.json?mpx_id="): "id", "mpx_id", "name",
 * "active", "start_time" and "end_time" (seconds), and its "programs".
 */
public class ProgramMarkerEntity {

    private int id;
    /**
     * Text, while the local id is an int; the two ids are separate values.
     */
    private String mpxId;
    private String name;
    /**
     * A primitive boolean, so it reads as false unless a value was set.
     */
    private boolean active;
    private long startTime;
    private long endTime;
    private List<ProgramEntity> programs;

    public int getId() {
        return id;
    }

    public String getMpxId() {
        return mpxId;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<ProgramEntity> getPrograms() {
        return programs;
    }
}

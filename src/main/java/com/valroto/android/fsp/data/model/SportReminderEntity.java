/*
 * Holds the competitions and shows of one sport that can get reminders, and reports whether there
 * is anything to list.
 */
package com.valroto.android.fsp.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * What can be set up as reminders for one sport: its "competitions" and its "shows".
 */
public class SportReminderEntity implements Serializable {

    private List<CompetitionEntity> competitions;
    private List<ShowEntity> shows;

    public List<CompetitionEntity> getCompetitions() {
        return competitions;
    }

    public List<ShowEntity> getShows() {
        return shows;
    }

    /**
     * True when there is at least one competition or show to list.
     */
    public boolean hasContent() {
        // A null list counts as empty, so a sport whose two lists are each null or empty gives
        // false.
        return (competitions != null && !competitions.isEmpty()) || (shows != null && !shows.isEmpty());
    }
}

/*
 * Section subtype for a competition: it holds extra identifiers and a date string beside the
 * inherited section data, and overrides the cover time hook so the details cover shows those
 * dates. The competition and season ids are the only added values with getters; the other added
 * fields are write-only in this class.
 */
package com.valroto.android.fsp.presentation.model;

/**
 * A competition section: adds its event name, dates and the ids used by the stats and fixture
 * feeds. Every added field is kept as the raw string.
 */
public class Competition extends Section {

    private String eventName;
    private String dates;
    private String friendlyId;
    private String competitionId;
    private String seasonId;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public void setFriendlyId(String friendlyId) {
        this.friendlyId = friendlyId;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    /**
     * The competition's dates, as given, are shown as its cover time.
     */
    @Override
    public String getDisplayTime() {
        return dates;
    }
}

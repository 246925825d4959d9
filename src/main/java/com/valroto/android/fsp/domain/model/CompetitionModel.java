/*
 * A domain section for a competition, adding an event name, dates and several string ids to
 * SectionModel, all of them mutable.
 */
package com.valroto.android.fsp.domain.model;

/**
 * A section that is a competition, with its event, season and Opta ids.
 */
public class CompetitionModel extends SectionModel {

    private String eventName;
    /**
     * The dates are one text value, not parsed or split into a start and an end here.
     */
    private String dates;
    /**
     * The friendly, season and competition ids are separate strings; the setters do not check that
     * they fit together.
     */
    private String friendlyId;
    private String seasonId;
    private String competitionId;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getFriendlyId() {
        return friendlyId;
    }

    public void setFriendlyId(String friendlyId) {
        this.friendlyId = friendlyId;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }
}

/*
 * Fixture subtype for one football match, built either from a string row of a fixtures table or
 * from three ids alone. The row constructor fills the match, time, team and score fields but never
 * the season or competition id, while the id constructor fills only those three, so any getter may
 * return null depending on how the object was made. The start time is parsed from its string on
 * each call and the start date is derived from it, so both throw for a fixture made from ids.
 */
package com.valroto.android.fsp.presentation.model;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.io.Serializable;
import java.util.Map;

/**
 * A football match of an Opta fixtures table. Every value is kept as the raw string of the row,
 * keyed in snake_case like the standings rows; the start time is in seconds since the epoch.
 */
public class FootballFixture extends Fixture implements Serializable {

    private String matchId;
    private String seasonId;
    private String competitionId;
    private String startTime;
    private String period;
    private String homeTeamId;
    private String homeTeamName;
    private String homeNoGoals;
    private String awayTeamId;
    private String awayTeamName;
    private String awayNoGoals;
    /**
     * Defaults to false; only setHasStats changes it.
     */
    private boolean hasStats;

    /**
     * A row of the fixtures table. Keys missing from the row leave their field null.
     */
    public FootballFixture(Map<String, String> entry) {
        // seasonId, competitionId and hasStats are not read from the row, so they stay null and
        // false until their setters are called.
        matchId = entry.get("match_id");
        startTime = entry.get("start_time");
        period = entry.get("period");
        homeTeamId = entry.get("home_team_id");
        homeTeamName = entry.get("home_team_name");
        homeNoGoals = entry.get("home_no_goals");
        awayTeamId = entry.get("away_team_id");
        awayTeamName = entry.get("away_team_name");
        awayNoGoals = entry.get("away_no_goals");
    }

    /**
     * A fixture known only by its ids, as a media item gives them.
     */
    public FootballFixture(String matchId, String seasonId, String competitionId) {
        this.matchId = matchId;
        this.seasonId = seasonId;
        this.competitionId = competitionId;
    }

    @Override
    public String getMatchId() {
        return matchId;
    }

    /**
     * Throws when the start time is missing or not a number.
     */
    @Override
    public long getStartTimeInMilis() {
        // Seconds are scaled to milliseconds, e.g. "90000" gives 90,000,000.
        return Long.parseLong(startTime) * 1000;
    }

    /**
     * Midnight (UTC) of the day the match starts.
     */
    @Override
    public long getStartDateInMilis() {
        // UTC is fixed, so the day boundary does not follow the device time zone: a start of 90000
        // s gives 90,000,000 ms, and truncating to 00:00 UTC gives 86,400,000.
        return new DateTime(getStartTimeInMilis(), DateTimeZone.UTC).withTimeAtStartOfDay().getMillis();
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

    public String getStartTime() {
        return startTime;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getHomeNoGoals() {
        return homeNoGoals;
    }

    public void setHomeNoGoals(String homeNoGoals) {
        this.homeNoGoals = homeNoGoals;
    }

    public String getAwayTeamId() {
        return awayTeamId;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public String getAwayNoGoals() {
        return awayNoGoals;
    }

    public void setAwayNoGoals(String awayNoGoals) {
        this.awayNoGoals = awayNoGoals;
    }

    public boolean isHasStats() {
        return hasStats;
    }

    public void setHasStats(boolean hasStats) {
        this.hasStats = hasStats;
    }
}

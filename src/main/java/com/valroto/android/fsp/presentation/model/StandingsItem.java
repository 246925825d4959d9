/*
 * Holds one row of a standings table built from a string map: the constructor copies each known
 * key into its field, keeping every value as text without parsing, and takes the row's rank from a
 * separate int argument. Getters and setters expose each field. seasonId and competitionId are not
 * read from the map and stay null until their setters are called.
 */
package com.valroto.android.fsp.presentation.model;

import java.io.Serializable;
import java.util.Map;

public class StandingsItem implements Serializable {

    /**
     * Not filled by the constructor; callers set them afterwards.
     */
    private String seasonId, competitionId;
    /**
     * Away-match results from away_won, away_lost and away_drawn; goalDiff comes from goal_diff.
     */
    private String awayWon, awayLost, awayDrawn;
    private String goalDiff, teamId, teamName;
    private String homeWon, homeLost, homeDrawn;
    /**
     * Totals over all matches, kept as strings, so any sorting or arithmetic needs the caller to
     * parse them first.
     */
    private String won, drawn, lost, played, points;
    private String awayAgainst, awayForward;
    private String homeAgainst, homeForward;
    private String against, forward;
    /**
     * Read from points_diff, bonus, tries_for, position and tries_against; position is the map's
     * own text, separate from rank.
     */
    private String pointsDiff, bonus, triesFor, position,triesAgainst;

    /**
     * Set only from the constructor's position argument or setRank, never from the map.
     */
    private int rank;

    /**
     * data from Map<Key,Value>
     *
     * @param dataMap Standings values keyed by field name.
     */
    public StandingsItem(final Map<String, String> dataMap, final int position) {
        // A key missing from dataMap leaves its field null, so any String getter can return null;
        // a null dataMap throws NullPointerException on this first get.
        this.setWon(dataMap.get("won"));
        this.setLost(dataMap.get("lost"));
        this.setDrawn(dataMap.get("drawn"));
        this.setPlayed(dataMap.get("played"));
        this.setPoints(dataMap.get("points"));
        this.setAgainst(dataMap.get("against"));
        this.setForward(dataMap.get("forward"));
        // Map keys are snake_case, for example team_id, home_against, and each feeds the camelCase
        // field of the same meaning.
        this.setTeamId(dataMap.get("team_id"));
        this.setAwayWon(dataMap.get("away_won"));
        this.setHomeWon(dataMap.get("home_won"));
        this.setAwayLost(dataMap.get("away_lost"));
        this.setGoalDiff(dataMap.get("goal_diff"));
        this.setHomeLost(dataMap.get("home_lost"));
        this.setTeamName(dataMap.get("team_name"));
        this.setAwayDrawn(dataMap.get("away_drawn"));
        this.setHomeDrawn(dataMap.get("home_drawn"));
        this.setAwayAgainst(dataMap.get("away_against"));
        this.setAwayForward(dataMap.get("away_forward"));
        this.setHomeAgainst(dataMap.get("home_against"));
        this.setHomeForward(dataMap.get("home_forward"));
        this.setBonus(dataMap.get("bonus"));
        // Both position sources are kept: setPosition takes the map's text here while setRank
        // below takes the int argument, so the two can disagree.
        this.setPosition(dataMap.get("position"));
        this.setTriesFor(dataMap.get("tries_for"));
        this.setPointsDiff(dataMap.get("points_diff"));
        this.setTriesAgainst(dataMap.get("tries_against"));
        // The only value taken from outside the map; being an int, it is never null, unlike the
        // text fields.
        this.setRank(position);

    }

    public String getWon() {
        return won;
    }

    public void setWon(final String won) {
        this.won = won;
    }

    public String getLost() {
        return lost;
    }

    public void setLost(final String lost) {
        this.lost = lost;
    }

    public String getDrawn() {
        return drawn;
    }

    public void setDrawn(final String drawn) {
        this.drawn = drawn;
    }

    public String getPlayed() {
        return played;
    }

    public void setPlayed(final String played) {
        this.played = played;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(final String points) {
        this.points = points;
    }

    public String getAgainst() {
        return against;
    }

    public void setAgainst(final String against) {
        this.against = against;
    }

    public String getForward() {
        return forward;
    }

    public void setForward(final String forward) {
        this.forward = forward;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(final String teamId) {
        this.teamId = teamId;
    }

    public String getAwayWon() {
        return awayWon;
    }

    public void setAwayWon(final String awayWon) {
        this.awayWon = awayWon;
    }

    public String getHomeWon() {
        return homeWon;
    }

    public void setHomeWon(final String homeWon) {
        this.homeWon = homeWon;
    }

    public String getAwayLost() {
        return awayLost;
    }

    public void setAwayLost(final String awayLost) {
        this.awayLost = awayLost;
    }

    public String getGoalDiff() {
        return goalDiff;
    }

    public void setGoalDiff(final String goalDiff) {
        this.goalDiff = goalDiff;
    }

    public String getHomeLost() {
        return homeLost;
    }

    public void setHomeLost(final String homeLost) {
        this.homeLost = homeLost;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(final String teamName) {
        this.teamName = teamName;
    }

    public String getAwayDrawn() {
        return awayDrawn;
    }

    public void setAwayDrawn(final String awayDrawn) {
        this.awayDrawn = awayDrawn;
    }

    public String getHomeDrawn() {
        return homeDrawn;
    }

    public void setHomeDrawn(final String homeDrawn) {
        this.homeDrawn = homeDrawn;
    }

    public String getAwayAgainst() {
        return awayAgainst;
    }

    public void setAwayAgainst(final String awayAgainst) {
        this.awayAgainst = awayAgainst;
    }

    public String getAwayForward() {
        return awayForward;
    }

    public void setAwayForward(final String awayForward) {
        this.awayForward = awayForward;
    }

    public String getHomeAgainst() {
        return homeAgainst;
    }

    public void setHomeAgainst(final String homeAgainst) {
        this.homeAgainst = homeAgainst;
    }

    public String getHomeForward() {
        return homeForward;
    }

    public void setHomeForward(final String homeForward) {
        this.homeForward = homeForward;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(final String competitionId) {
        this.competitionId = competitionId;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(final String seasonId) {
        this.seasonId = seasonId;
    }

    /**
     * Returns the int given to the constructor, or the last value passed to setRank.
     */
    public int getRank() {
        return rank;
    }

    public void setRank(final int rank) {
        this.rank = rank;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(final String bonus) {
        this.bonus = bonus;
    }

    /**
     * Returns the map's position text, which may be null even though rank is always set.
     */
    public String getPosition() {
        return position;
    }

    public void setPosition(final String position) {
        this.position = position;
    }

    public String getTriesFor() {
        return triesFor;
    }

    public void setTriesFor(final String triesFor) {
        this.triesFor = triesFor;
    }

    public String getPointsDiff() {
        return pointsDiff;
    }

    public void setPointsDiff(final String pointsDiff) {
        this.pointsDiff = pointsDiff;
    }

    public String getTriesAgainst() {
        return triesAgainst;
    }

    public void setTriesAgainst(final String triesAgainst) {
        this.triesAgainst = triesAgainst;
    }
}

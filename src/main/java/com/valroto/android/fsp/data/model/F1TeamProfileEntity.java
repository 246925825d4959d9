/*
 * Filled only by the JSON reader, since there are no setters; every getter returns the text as it
 * was received.
 */
package com.valroto.android.fsp.data.model;

/**
 * An F1 team found by name ("/racing_teams/search.json"); every value is display text.
 */
public class F1TeamProfileEntity {

    private String avatar;
    private String name;
    private String description;
    private String base;
    private String principle;
    /**
     * All of the team's drivers arrive in one string, not a list.
     */
    private String drivers;
    private String powerUnit;
    /**
     * First season and championships are text too, and are shown as sent.
     */
    private String firstSeason;
    private String worldChampionships;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getBase() {
        return base;
    }

    public String getPrinciple() {
        return principle;
    }

    public String getDrivers() {
        return drivers;
    }

    public String getPowerUnit() {
        return powerUnit;
    }

    public String getFirstSeason() {
        return firstSeason;
    }

    public String getWorldChampionships() {
        return worldChampionships;
    }
}

/*
 * Filled only by the JSON reader, since there are no setters; nothing is parsed or formatted here.
 */
package com.valroto.android.fsp.data.model;

/**
 * An F1 driver found by name ("/drivers/search.json"); every value is display text.
 */
public class F1DriverProfileEntity {

    private String avatar;
    private String name;
    private String description;
    private String team;
    private String nationality;
    /**
     * Counts and dates come as strings, so they are shown as sent and cannot be sorted or summed
     * without parsing.
     */
    private String worldChampionships;
    private String dateOfBirth;
    private String placeOfBirth;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTeam() {
        return team;
    }

    public String getNationality() {
        return nationality;
    }

    public String getWorldChampionships() {
        return worldChampionships;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }
}

/*
 * Details of one round, read by key from a string map, with a check for whether a first-place
 * value is present.
 */
package com.valroto.android.fsp.presentation.model;

import android.text.TextUtils;

import java.util.LinkedHashMap;

public class F1Round {

    private String name;
    private String circuit;
    private String country;
    private String roundId;
    private String startTime;
    private String firstPlace;
    private String shortStartTime;

    /**
     * A null map leaves every field null, and a missing key yields null for that field. Keys are
     * looked up by name, so the map's insertion order plays no part. Keys are snake_case, so
     * round_id feeds roundId and short_start_time feeds shortStartTime.
     */
    public F1Round(LinkedHashMap<String, String> roundData) {
        if (roundData == null) return;
        setName(roundData.get("name"));
        setCircuit(roundData.get("circuit"));
        setCountry(roundData.get("country"));
        setRoundId(roundData.get("round_id"));
        setStartTime(roundData.get("start_time"));
        setFirstPlace(roundData.get("first_place"));
        setShortStartTime(roundData.get("short_start_time"));
    }

    public String getName() {
        return name;

    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCircuit() {
        return circuit;
    }

    public void setCircuit(String circuit) {
        this.circuit = circuit;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRoundId() {
        return roundId;
    }

    public void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFirstPlace() {
        return firstPlace;
    }

    public void setFirstPlace(String firstPlace) {
        this.firstPlace = firstPlace;
    }

    public String getShortStartTime() {
        return shortStartTime;
    }

    public void setShortStartTime(String shortStartTime) {
        this.shortStartTime = shortStartTime;
    }

    /**
     * False when the first place value is null or ""; any other text, even spaces, counts as
     * present.
     */
    public boolean hasFirstPlace() {
        return !TextUtils.isEmpty(firstPlace);
    }

}

/*
 * Carries one tennis match read from a draw feed. Plain getters and setters hold the raw strings
 * and lists, while the Fixture overrides derive the match id from drawId and both start times from
 * the date string. getStartDateInMilis is built on getStartTimeInMilis, so it fails whenever that
 * one does. Each side is a list of Side players.
 */
package com.valroto.android.fsp.presentation.model;

import android.text.TextUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.List;

/**
 * One match of a tennis draw feed. It is a fixture keyed by its draw id, so draw media can be
 * matched to it like football fixtures.
 */
public class TennisDrawEntry extends Fixture implements Feed.Entry {

    private String competitionType;
    private String date;
    private String drawId;
    private String roundType;
    private List<String> sets;
    private String status;
    private List<Side> sideOne;
    private List<Side> sideTwo;

    @Override
    public String getMatchId() {
        return drawId;
    }

    /**
     * The date is either an ISO-8601 date/time, e.g. "2017-01-20T08:00:00+11:00", or a number of
     * seconds since the epoch. Anything else throws, and callers treat that as unknown.
     */
    @Override
    public long getStartTimeInMilis() {
        // The emptiness check keeps an empty date away from Long.parseLong, so such a date falls
        // through to DateTime.parse instead.
        if (!TextUtils.isEmpty(date) && TextUtils.isDigitsOnly(date)) {
            // Epoch seconds are scaled to milliseconds, so "1484859600" gives 1484859600000; a
            // digit string too long for a long makes Long.parseLong throw NumberFormatException.
            return Long.parseLong(date) * 1000;
        }
        // The offset in the string is applied, so 08:00 at +11:00 becomes 21:00 UTC of the day
        // before.
        return DateTime.parse(date).getMillis();
    }

    /**
     * Midnight (UTC) of the day the match starts.
     */
    @Override
    public long getStartDateInMilis() {
        // The day is cut in UTC, not in the match's own zone, so a match at 08:00+11:00 lands on
        // the previous calendar day, the one its 21:00 UTC instant falls in.
        return new DateTime(getStartTimeInMilis(), DateTimeZone.UTC).withTimeAtStartOfDay().getMillis();
    }

    public String getCompetitionType() {
        return competitionType;
    }

    public void setCompetitionType(String competitionType) {
        this.competitionType = competitionType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDrawId() {
        return drawId;
    }

    public void setDrawId(String drawId) {
        this.drawId = drawId;
    }

    public String getRoundType() {
        return roundType;
    }

    public void setRoundType(String roundType) {
        this.roundType = roundType;
    }

    public List<String> getSets() {
        return sets;
    }

    public void setSets(List<String> sets) {
        this.sets = sets;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Side> getSideOne() {
        return sideOne;
    }

    public void setSideOne(List<Side> sideOne) {
        this.sideOne = sideOne;
    }

    public List<Side> getSideTwo() {
        return sideTwo;
    }

    public void setSideTwo(List<Side> sideTwo) {
        this.sideTwo = sideTwo;
    }

    /**
     * A player of one side of the match.
     */
    public static class Side implements java.io.Serializable {
        private String country;
        private String firstName;
        private String lastName;
        private String seed;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getSeed() {
            return seed;
        }

        public void setSeed(String seed) {
            this.seed = seed;
        }
    }
}

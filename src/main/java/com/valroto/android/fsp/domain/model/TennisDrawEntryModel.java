/*
 * Adds tennis draw data to a feed entry: the draw and round the match belongs to, its date and
 * status, the score of each set and the players on each side. Each side is a list of players, so
 * it can hold more than one player, as in doubles.
 */
package com.valroto.android.fsp.domain.model;

import java.util.List;

/**
 * One match of a tennis draw.
 */
public class TennisDrawEntryModel extends FeedModel.EntryModel {

    private String competitionType;
    /**
     * The date is kept as an unparsed string, and so are the status and the round type.
     */
    private String date;
    private String drawId;
    private String roundType;
    /**
     * One string per set, in the order given; the scores are not parsed into games here.
     */
    private List<String> sets;
    private String status;
    /**
     * sideOne and sideTwo are kept in separate fields rather than one list, so the two opponents
     * stay apart.
     */
    private List<Side> sideOne;
    private List<Side> sideTwo;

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
     * One player of a side of the match.
     */
    public static class Side {

        private String country;
        private String firstName;
        private String lastName;
        /**
         * The seed is a string, so a missing or non-numeric seed is stored as it is rather than as
         * a number.
         */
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

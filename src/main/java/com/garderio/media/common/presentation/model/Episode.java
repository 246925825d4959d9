/*
 * Media subclass that adds season and episode numbers. Equality and hashing still come from the id
 * in Media alone.
 */
package com.garderio.media.common.presentation.model;

/**
 * One episode of a series: a media with its season and episode numbers.
 */
public class Episode extends Media {

    private int seasonNumber;
    private int episodeNumber;

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    /**
     * The episode number as shown in a list, e.g. "3".
     */
    public String getEpisodeNumberText() {
        // An episode number that was never set gives "0".
        return String.valueOf(episodeNumber);
    }
}

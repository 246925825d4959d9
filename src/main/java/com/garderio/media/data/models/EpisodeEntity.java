/*
 * Backend-side episode: the media fields of MediaEntity plus two numbers.
 */
package com.garderio.media.data.models;

/**
 * A media item that belongs to a series, placed by its season and episode numbers.
 */
public class EpisodeEntity extends MediaEntity {

    /**
     * An unset number reads as 0, so 0 cannot be told apart from a missing value.
     */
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
}

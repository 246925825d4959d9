/*
 * Adds season and episode numbers to a media item, renders them as a short label and orders
 * episodes by season, then episode, with null entries first.
 */
package com.garderio.media.domain.models;

import java.util.Comparator;

public class EpisodeModel extends MediaModel {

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

    @Override
    public String toString() {
        // A title "Pilot" in season 1, episode 3 gives "Pilot S1E3".
        return String.format("%s S%dE%d",
                getTitle(),
                getSeasonNumber(),
                getEpisodeNumber());
    }

    public static class EpisodeModelComparator implements Comparator<EpisodeModel> {
        @Override
        public int compare(EpisodeModel lhs, EpisodeModel rhs) {

            // A null entry sorts before any non-null one; two nulls compare equal.
            if ((lhs == null || rhs == null)) {
                if (lhs == null && rhs == null) {
                    return 0;
                }
                else if (lhs == null) return -1;
                else return 1;
            }

            // Comparing S2E5 with S2E3 gives 5 - 3 = 2, so S2E3 sorts first; S1E9 against S2E1
            // gives 1 - 2 = -1 from the season alone.
            if (lhs.getSeasonNumber() == rhs.getSeasonNumber()) {
                //if the season is equal, compare episode
                return (lhs.getEpisodeNumber() - rhs.getEpisodeNumber());
            }
            else {
                return lhs.getSeasonNumber() - rhs.getSeasonNumber();
            }
        }
    }
}

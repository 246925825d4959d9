/*
 * Holds a season's episode list plus an id and name that nothing here sets, so they stay null;
 * only the season number and the episodes can change after construction.
 */
package com.garderio.media.domain.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The episodes of one season, in the order they were added.
 */
public class SeasonModel {

    private String id;

    private String name;

    private int seasonNumber;

    /**
     * Starts empty, so getListEpisodes never returns null; duplicates are kept.
     */
    private List<EpisodeModel> listEpisodes = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public List<EpisodeModel> getListEpisodes() {
        return listEpisodes;
    }

    public void addEpisode(EpisodeModel episodeModel) {
        listEpisodes.add(episodeModel);
    }
}

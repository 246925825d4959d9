/*
 * Serializable bean for one season: its id, title, number and episode list. It does not override
 * equals, so two seasons match only when they are the same instance.
 */
package com.garderio.media.common.presentation.model;

import java.io.Serializable;
import java.util.List;

/**
 * The episodes of one season of a series, in order.
 */
public class Season implements Serializable {

    private String id;
    private String title;
    /**
     * Stays 0 until set. Nothing here ties it to the season numbers of the episodes in the list.
     */
    private int seasonNumber;
    private List<Episode> episodes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }
}

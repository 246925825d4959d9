/*
 * A media item that groups its episodes by season. It derives a flat episode list and an
 * episode-count label from those seasons.
 */
package com.garderio.media.common.presentation.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Series extends Media implements Serializable {
    private List<Media> episodes;
    private List<Season> seasons;

    public List<Season> getSeasons() {
        return seasons;
    }

    public void setSeasons(List<Season> seasons) {
        this.seasons = seasons;
    }

    /**
     * Counts through getAllEpisodes, so 0 and 1 take the singular form ("0 Episode", "1 Episode")
     * and 2 gives "2 Episodes".
     */
    public String getEpisodeCountText(){
        int episodeCount = getAllEpisodes().size();
        return (episodeCount<=1)?episodeCount+" Episode":episodeCount+" Episodes";
    }

    /**
     * Builds a new list on every call by joining each season's episodes in season order. Seasons
     * with a null episode list are skipped, and null seasons give an empty list.
     */
    public List<Media> getAllEpisodes(){
        List<Media> episodes = new ArrayList<>();
        if(seasons != null ){
            for(Season season:seasons){
                if(season.getEpisodes() != null){
                    episodes.addAll(season.getEpisodes());
                }
            }
        }
        return episodes;
    }
}

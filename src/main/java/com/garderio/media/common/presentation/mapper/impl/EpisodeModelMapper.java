/*
 * Maps an episode model by running the shared media mapping and then adding the season and episode
 * numbers.
 */
package com.garderio.media.common.presentation.mapper.impl;

import com.garderio.media.common.presentation.model.Episode;
import com.garderio.media.domain.models.EpisodeModel;

/**
 * Mapper class which will map entity to model
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class EpisodeModelMapper extends BaseMediaModelMapper<EpisodeModel, Episode> {


    @Override
    public Episode doTransform(EpisodeModel mediaModel) {
        // The result is an Episode because createNewMediaInstance below returns a new Episode.
        Episode episode = super.doTransform(mediaModel);
        episode.setSeasonNumber(mediaModel.getSeasonNumber());
        episode.setEpisodeNumber(mediaModel.getEpisodeNumber());
        return episode;
    }

    @Override
    protected Episode createNewMediaInstance() {
        return new Episode();
    }
}

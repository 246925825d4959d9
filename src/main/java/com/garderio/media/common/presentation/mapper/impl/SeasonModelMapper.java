/*
 * Builds a Season from its domain model: id, title (taken from the name), season number and
 * episodes. Episodes are mapped with a fresh EpisodeModelMapper.
 */
package com.garderio.media.common.presentation.mapper.impl;

import com.garderio.media.common.presentation.mapper.ModelMapper;
import com.garderio.media.common.presentation.model.Season;
import com.garderio.media.domain.models.EpisodeModel;
import com.garderio.media.domain.models.SeasonModel;

import java.util.Arrays;
import java.util.List;

/**
 * Mapper class which will map entity to model
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class SeasonModelMapper extends ModelMapper<SeasonModel, Season> {


    @Override
    public Season doTransform(SeasonModel seasonModel) {
        Season season = new Season();
        season.setId(seasonModel.getId());
        season.setTitle(seasonModel.getName());
        season.setSeasonNumber(seasonModel.getSeasonNumber());

        // Copies the episodes into an array and wraps it as a fixed-size List, which is the type
        // the list transform accepts. getListEpisodes must not be null.
        List<EpisodeModel> episodeModels= Arrays.asList(seasonModel.getListEpisodes().toArray
                (new EpisodeModel[seasonModel.getListEpisodes().size()]));
        EpisodeModelMapper modelMapper = new EpisodeModelMapper();
        season.setEpisodes(modelMapper.transform(episodeModels));
        return season;
    }

}

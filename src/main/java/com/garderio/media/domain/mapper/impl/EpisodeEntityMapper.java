/*
 * Maps episodes by letting the base fill the common media fields into the EpisodeModel from the
 * factory below, then adding the episode and season numbers; a null entity yields null.
 */
package com.garderio.media.domain.mapper.impl;

import com.garderio.media.data.models.EpisodeEntity;
import com.garderio.media.domain.models.EpisodeModel;

public class EpisodeEntityMapper extends BaseMediaEntityMapper<EpisodeEntity, EpisodeModel> {

    @Override
    public EpisodeModel transform(EpisodeEntity entity) {
        EpisodeModel eModel = super.transform(entity);
        if (eModel != null) {
            eModel.setEpisodeNumber(entity.getEpisodeNumber());
            eModel.setSeasonNumber(entity.getSeasonNumber());
        }

        return eModel;
    }

    @Override
    protected EpisodeModel createNewMediaModelInstance() {
        return new EpisodeModel();
    }
}

/*
 * Maps a subtitle link entity to a model, carrying the URL, language code and type across; a null
 * entity yields null.
 */
package com.garderio.media.domain.mapper.impl;

import com.garderio.media.data.models.SubtitleLinkEntity;
import com.garderio.media.domain.mapper.EntityMapper;
import com.garderio.media.domain.models.SubtitleLinkModel;

public class SubtitleLinkEntityMapper extends EntityMapper<SubtitleLinkEntity, SubtitleLinkModel> {

    @Override
    public SubtitleLinkModel transform(SubtitleLinkEntity entity) {
        SubtitleLinkModel model = null;
        if (entity != null) {
            model = new SubtitleLinkModel();
            // The names differ between the two sides, subUrl becoming subtitleUrl and subType
            // becoming subtitleType.
            model.setSubtitleUrl(entity.getSubUrl());
            model.setLangCode((entity.getLangCode()));
            model.setSubtitleType(entity.getSubType());
        }

        return model;
    }
}

/*
 * Copies a subtitle link's URL and language code into a new SubtitleLink.
 */
package com.garderio.media.common.presentation.mapper.impl;

import com.garderio.media.common.presentation.mapper.ModelMapper;
import com.garderio.media.common.presentation.model.SubtitleLink;
import com.garderio.media.domain.models.SubtitleLinkModel;

/**
 * Mapper class which will map entity to model
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class SubtitleLinkModelMapper extends ModelMapper<SubtitleLinkModel, SubtitleLink> {
    @Override
    protected SubtitleLink doTransform(SubtitleLinkModel subtitleLinkModel) {
        SubtitleLink subtitleLink = new SubtitleLink();
        // The domain getter is getSubtitleUrl, but the presentation setter is setSubUrl.
        subtitleLink.setSubUrl(subtitleLinkModel.getSubtitleUrl());
        subtitleLink.setLangCode(subtitleLinkModel.getLangCode());
        return subtitleLink;
    }

}

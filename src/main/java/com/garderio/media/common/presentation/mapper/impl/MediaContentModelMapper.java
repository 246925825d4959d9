/*
 * Converts media content between its domain model and its presentation model, in both directions.
 * Each direction copies id, url, duration and format. Each direction also places additionalParams
 * in a new HashMap when they are present.
 */
package com.garderio.media.common.presentation.mapper.impl;

import com.garderio.media.common.presentation.mapper.ModelMapper;
import com.garderio.media.common.presentation.model.MediaContent;
import com.garderio.media.domain.models.MediaContentModel;

import java.util.HashMap;

@SuppressWarnings({"unused", "WeakerAccess"})
public class MediaContentModelMapper extends ModelMapper<MediaContentModel, MediaContent> {

    @Override
    protected MediaContent doTransform(MediaContentModel mediaContentModel) {
        MediaContent mediaContent = new MediaContent();
        mediaContent.setId(mediaContentModel.getId());
        mediaContent.setUrl(mediaContentModel.getUrl());
        mediaContent.setDuration(mediaContentModel.getDuration());
        mediaContent.setFormat(mediaContentModel.getFormat());
        // A shallow copy, so key changes on one side do not show on the other. Null params are
        // left unset.
        if(mediaContentModel.getAdditionalParams() != null) {
            mediaContent.setAdditionalParams(new HashMap<>(mediaContentModel.getAdditionalParams()));
        }
        return mediaContent;
    }

    // Maps a presentation object back to the domain model, mirroring doTransform. It gives null
    // for null input and does not go through the base transform methods.
    public MediaContentModel reverseTransform (MediaContent model) {
        MediaContentModel modelEntity = null;
        if (model != null) {
            modelEntity = new MediaContentModel();
            modelEntity.setId(model.getId());
            modelEntity.setUrl(model.getUrl());
            modelEntity.setDuration(model.getDuration());
            modelEntity.setFormat(model.getFormat());
            if(model.getAdditionalParams() != null) {
                modelEntity.setAdditionalParams(new HashMap<>(model.getAdditionalParams()));
            }
        }

        return modelEntity;

    }
}

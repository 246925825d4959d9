/*
 * Converts media content between entity and model in both directions, copying id, URL, format and
 * duration field by field; each direction returns null for null input.
 */
package com.garderio.media.domain.mapper.impl;

import com.garderio.media.data.models.MediaContentEntity;
import com.garderio.media.domain.mapper.EntityMapper;
import com.garderio.media.domain.models.MediaContentModel;

import java.util.HashMap;

public class MediaContentEntityMapper extends EntityMapper<MediaContentEntity, MediaContentModel> {

    @Override
    public MediaContentModel transform(MediaContentEntity entity) {
        MediaContentModel model = null;
        if (entity != null) {
            model = new MediaContentModel();
            model.setId(entity.getId());
            model.setUrl(entity.getUrl());
            model.setFormat(entity.getFormat());
            model.setDuration(entity.getDuration());
            if (entity.getAdditionalParams() != null) {
                // A new HashMap keeps the model's params independent of the entity's map, and null
                // params stay unset rather than becoming an empty map.
                model.setAdditionalParams(new HashMap<>(entity.getAdditionalParams()));
            }
        }

        return model;
    }

    /**
     * This is the inverse of transform. It is not declared on EntityMapper, so only callers
     * holding this concrete type can use it, and each call builds a new entity with copied params.
     */
    public MediaContentEntity reverseTransform(MediaContentModel model) {
        MediaContentEntity entity = null;
        if (model != null) {
            entity = new MediaContentEntity();
            entity.setId(model.getId());
            entity.setUrl(model.getUrl());
            entity.setDuration(model.getDuration());
            entity.setFormat(model.getFormat());
            if (model.getAdditionalParams() != null) {
                entity.setAdditionalParams(new HashMap<>(model.getAdditionalParams()));
            }
        }

        return entity;
    }
}

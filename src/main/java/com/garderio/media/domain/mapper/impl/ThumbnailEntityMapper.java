/*
 * Copies a thumbnail entity's id, URL, width, height and default flag into a new model; a null
 * entity yields null.
 */
package com.garderio.media.domain.mapper.impl;

import com.garderio.media.data.models.ThumbnailEntity;
import com.garderio.media.domain.mapper.EntityMapper;
import com.garderio.media.domain.models.ThumbnailModel;

public class ThumbnailEntityMapper extends EntityMapper<ThumbnailEntity, ThumbnailModel> {
    @Override
    public ThumbnailModel transform(ThumbnailEntity entity) {
        ThumbnailModel thumbnailModel = null;
        // When called through the list overload, null elements come out as null entries rather
        // than being skipped.
        if (entity != null) {
            thumbnailModel = new ThumbnailModel();
            thumbnailModel.setId(entity.getId());
            thumbnailModel.setUrl(entity.getUrl());
            thumbnailModel.setWidth(entity.getWidth());
            thumbnailModel.setHeight(entity.getHeight());
            thumbnailModel.setIsDefault(entity.isDefault());
        }

        return thumbnailModel;
    }
}

/*
 * Copies a thumbnail's id, URL, size and default flag into a new Thumbnail, field for field.
 */
package com.garderio.media.common.presentation.mapper.impl;

import com.garderio.media.common.presentation.mapper.ModelMapper;
import com.garderio.media.common.presentation.model.Thumbnail;
import com.garderio.media.domain.models.ThumbnailModel;

/**
 * Mapper class which will map entity to model
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ThumbnailModelMapper extends ModelMapper<ThumbnailModel, Thumbnail> {

    @Override
    protected Thumbnail doTransform(ThumbnailModel thumbnailModel) {
        Thumbnail thumbnail = new Thumbnail();
        thumbnail.setId(thumbnailModel.getId());
        thumbnail.setUrl(thumbnailModel.getUrl());
        thumbnail.setWidth(thumbnailModel.getWidth());
        thumbnail.setHeight(thumbnailModel.getHeight());
        // The default flag is read with isDefault and stored with setDefault.
        thumbnail.setDefault(thumbnailModel.isDefault());
        return thumbnail;
    }

}

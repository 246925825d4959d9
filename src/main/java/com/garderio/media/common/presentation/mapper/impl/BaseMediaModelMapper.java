/*
 * Template for mappers that build a Media subtype from a MediaModel. The subclass supplies an
 * empty instance through createNewMediaInstance, and doTransform fills in the shared fields.
 * Thumbnails and contents are mapped with fresh nested mappers, and metadata is copied.
 */
package com.garderio.media.common.presentation.mapper.impl;

import com.garderio.media.common.presentation.mapper.ModelMapper;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.domain.models.MediaModel;

import java.util.HashMap;

/**
 * Mapper class which will map entity to model
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class BaseMediaModelMapper<E extends MediaModel, M extends Media> extends ModelMapper<E, M> {

    protected abstract M createNewMediaInstance();

    @Override
    protected M doTransform(E mediaModel) {
        M media = createNewMediaInstance();
        media.setId(mediaModel.getId());
        media.setTitle(mediaModel.getTitle());
        media.setDescription(mediaModel.getDescription());
        media.setDuration(mediaModel.getDuration());
        // A fresh mapper is created on each call. A null thumbnail or content list is set as null.
        ThumbnailModelMapper thumbnailModelMapper = new ThumbnailModelMapper();
        media.setThumbnails(thumbnailModelMapper.transform(mediaModel.getThumbnails()));
        MediaContentModelMapper mediaContentModelMapper = new MediaContentModelMapper();
        media.setContents(mediaContentModelMapper.transform(mediaModel.getContents()));
        // Copies the entries into a new HashMap, so adding or removing keys on the presentation
        // side does not touch the domain map. Null metadata leaves the media's metadata unset.
        if(mediaModel.getMetadata() != null) {
            HashMap metadata = new HashMap<>();
            metadata.putAll(mediaModel.getMetadata());
            media.setMetadata(metadata);
        }
        return media;
    }
}

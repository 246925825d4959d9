/*
 * Supplies BaseMediaEntityMapper with the MediaModel instance to fill for a MediaEntity.
 */
package com.garderio.media.domain.mapper.impl;

import com.garderio.media.data.models.MediaEntity;
import com.garderio.media.domain.models.MediaModel;

/**
 * Plain media items carry only the common media fields.
 */
public class MediaEntityMapper extends BaseMediaEntityMapper<MediaEntity, MediaModel> {

    /**
     * Returns a new instance on every call.
     */
    @Override
    protected MediaModel createNewMediaModelInstance() {
        return new MediaModel();
    }
}

/*
 * Concrete mapper that supplies the generic base class with Media as both target type and fresh
 * instance.
 */
package com.garderio.media.common.presentation.mapper.impl;

import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.domain.models.MediaModel;

/**
 * Maps a plain MediaModel to a Media with the shared fields only.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class MediaModelMapper extends BaseMediaModelMapper<MediaModel, Media> {

    @Override
    protected Media createNewMediaInstance() {
        return new Media();
    }
}

/*
 * Maps a series using only the shared media mapping. doTransform adds no fields of its own.
 */
package com.garderio.media.common.presentation.mapper.impl;

import com.garderio.media.common.presentation.model.Series;
import com.garderio.media.domain.models.SeriesModel;

/**
 * Mapper class which will map entity to model
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class SeriesModelMapper extends BaseMediaModelMapper<SeriesModel, Series> {

    @Override
    public Series doTransform(SeriesModel mediaModel) {
        return super.doTransform(mediaModel);
    }

    @Override
    protected Series createNewMediaInstance() {
        return new Series();
    }
}

/*
 * Maps series using only the base's common media fields into a SeriesModel; the override adds
 * nothing beyond the inherited behaviour.
 */
package com.garderio.media.domain.mapper.impl;

import com.garderio.media.data.models.SeriesEntity;
import com.garderio.media.domain.models.SeriesModel;

public class SeriesEntityMapper extends BaseMediaEntityMapper<SeriesEntity, SeriesModel> {

    @Override
    public SeriesModel transform(SeriesEntity entity) {
        SeriesModel seriesModel = super.transform(entity);

        return seriesModel;
    }

    @Override
    protected SeriesModel createNewMediaModelInstance() {
        return new SeriesModel();
    }
}

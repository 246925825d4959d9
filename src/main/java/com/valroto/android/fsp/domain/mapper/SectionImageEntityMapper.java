/*
 * Copies a section image's id, URL and name into a new model. There is no null check, so a null
 * entity throws NullPointerException rather than mapping to null.
 */
package com.valroto.android.fsp.domain.mapper;

import com.valroto.android.fsp.data.model.SectionImageEntity;
import com.valroto.android.fsp.domain.model.SectionImageModel;
import com.garderio.media.domain.mapper.EntityMapper;

public class SectionImageEntityMapper extends EntityMapper<SectionImageEntity, SectionImageModel> {

    @Override
    public SectionImageModel transform(SectionImageEntity entity) {
        SectionImageModel model = new SectionImageModel();
        model.setId(entity.getId());
        model.setUrl(entity.getUrl());
        model.setName(entity.getName());
        return model;
    }

}

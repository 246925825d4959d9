/*
 * Copies id, url and name from a SectionImageModel into a SectionImage; sections, shows and pinned
 * items all use it for their image lists.
 */
package com.valroto.android.fsp.presentation.mapper;

import com.valroto.android.fsp.domain.model.SectionImageModel;
import com.valroto.android.fsp.presentation.model.SectionImage;
import com.garderio.media.common.presentation.mapper.ModelMapper;

public class SectionImageModelMapper extends ModelMapper<SectionImageModel, SectionImage> {

    @Override
    public SectionImage doTransform(SectionImageModel sectionImageModel) {
        SectionImage sectionImage = new SectionImage();
        sectionImage.setId(sectionImageModel.getId());
        sectionImage.setUrl(sectionImageModel.getUrl());
        sectionImage.setName(sectionImageModel.getName());

        return sectionImage;
    }
}

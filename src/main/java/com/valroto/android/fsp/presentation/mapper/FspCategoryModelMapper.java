/*
 * Maps FspCategoryModel to the presentation FspCategory and back, passing id, name and type
 * through the constructor and screen name through a setter. Because the class extends
 * FspModelMapper, the list form of reverseTransform reuses the single-item reverseTransform
 * defined here.
 */
package com.valroto.android.fsp.presentation.mapper;

import com.valroto.android.fsp.domain.model.FspCategoryModel;
import com.valroto.android.fsp.presentation.model.FspCategory;

/**
 * FspCategory data models tranformer, used to transform category models to internal model.
 *
 */
public class FspCategoryModelMapper extends FspModelMapper<FspCategoryModel,FspCategory>{

    @Override
    protected FspCategory doTransform(FspCategoryModel fspCategoryModel) {
        FspCategory fspCategory = new FspCategory(fspCategoryModel.getId(),fspCategoryModel.getName(),fspCategoryModel.getType());
        fspCategory.setScreenName(fspCategoryModel.getScreenName());
        return fspCategory;
    }

    @Override
    public FspCategoryModel reverseTransform(FspCategory fspCategory) {
        // Mirrors doTransform, so a field added to one direction must also be added to the other
        // or it is lost on a round trip.
        FspCategoryModel fspCategoryModel = new FspCategoryModel(fspCategory.getId(),fspCategory.getName(),fspCategory.getType());
        fspCategoryModel.setScreenName(fspCategory.getScreenName());
        return fspCategoryModel;
    }
}

/*
 * Listing presenter for paged screens that also builds a row-layout generator for each category.
 */
package com.valroto.android.fsp.presentation.presenter;

import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;

import java.util.List;
import java.util.Map;

public interface FspPagerListingViewPresenter extends FspListingViewPresenter {

    /**
     * Returns one generator per category key of the given map; the media lists themselves only
     * supply the keys.
     */
    public Map<Category, MediaDefinitionGenerator> updateListingGenerators(Map<Category, List<Media>> mediaLists);

}

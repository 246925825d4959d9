/*
 * Listing presenter contract with two extra steps: declare how many feeds to expect, then load
 * medias for each category.
 */
package com.valroto.android.fsp.presentation.presenter;

import com.valroto.android.fsp.presentation.model.FspCategory;
import com.garderio.media.listingwidget.view.presenter.ListingViewPresenter;

public interface FspListingViewPresenter extends ListingViewPresenter {
    void setUpFeedLoading(int numFeedToLoad);

    void getAllMedias(FspCategory category);
}

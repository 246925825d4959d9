/*
 * Contract between a listing view and its data source: attach a view, load all media, or request
 * one page of a category.
 */
package com.garderio.media.listingwidget.view.presenter;

import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.listingwidget.view.ListingView;

public interface ListingViewPresenter {
    void setView(ListingView view);

    void getMedias();

    void getPagingMedias(Category category, int page, int size);
}

/*
 * Loads all series through the use case, maps them to presentation media and shows them in the
 * attached view as one category, or reports the error. The view must be attached through setView
 * before getMedias runs, since the callback writes to it. Paging requests throw.
 */
package com.garderio.media.listingwidget.view.presenter;

import com.garderio.media.common.presentation.mapper.impl.SeriesModelMapper;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.domain.interactors.MediaListingUseCase;
import com.garderio.media.domain.models.SeriesModel;
import com.garderio.media.listingwidget.view.ListingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeriesListingPresenter implements ListingViewPresenter {
    
    protected ListingView view;
    protected MediaListingUseCase mediaListingUseCase;
    protected final SeriesModelMapper mapper;


    public SeriesListingPresenter(MediaListingUseCase mediaListingUseCase, SeriesModelMapper mapper) {
        this.mediaListingUseCase = mediaListingUseCase;
        this.mapper = mapper;
    }

    @Override
    public void setView(ListingView view) {
        this.view = view;
    }

    @Override
    public void getMedias() {

        mediaListingUseCase.getAllSeries(new MediaListingUseCase.MediaCallback<SeriesModel>() {
            @Override
            public void onMediaListingLoaded(List<SeriesModel> mediaModels, Exception e) {
                if (e == null) {
                    // The mapper's result is used as a raw List, so its elements are treated as
                    // Media only through the copy below.
                    List mediaList = mapper.transform(mediaModels);
                    // A plain HashMap is enough because only one category is stored, so there is
                    // no order to keep.
                    Map<Category, List<Media>> mediaMap = new HashMap<>();
                    // A copy, so the mapper's result is never changed.
                    ArrayList<Media> list = new ArrayList<Media>(mediaList);
                    mediaMap.put(new Category("0", "Cat"), list);
                    view.displayMediaList(mediaMap);
                }
                else {
                    view.displayError(e);
                }
            }
        });
    }

    @Override
    public void getPagingMedias(Category category, int page, int size) {
        throw new UnsupportedOperationException("method not supported");
    }
}

/*
 * Loads all media through the use case, maps the domain models to presentation media and shows
 * them in the attached view under fixed categories, or passes the error on. setView must be called
 * before getMedias so the callback has a view to deliver to. Paging requests throw.
 */
package com.garderio.media.listingwidget.view.presenter;

import com.garderio.media.common.presentation.mapper.impl.MediaModelMapper;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.domain.interactors.MediaListingUseCase;
import com.garderio.media.domain.models.MediaModel;
import com.garderio.media.listingwidget.view.ListingView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ListingViewPresenterImpl implements ListingViewPresenter {

    protected ListingView view;
    protected MediaListingUseCase mediaListingUseCase;
    protected final MediaModelMapper mapper;


    public ListingViewPresenterImpl(MediaListingUseCase mediaListingUseCase, MediaModelMapper mapper) {
        this.mediaListingUseCase = mediaListingUseCase;
        this.mapper = mapper;
    }

    @Override
    public void setView(ListingView view) {
        this.view = view;
    }

    @Override
    public void getMedias() {

        mediaListingUseCase.getAllMedias(new MediaListingUseCase.MediaCallback<MediaModel>() {
            @Override
            public void onMediaListingLoaded(List<MediaModel> mediaModels, Exception e) {
                // A null exception marks success; any non-null one goes to displayError and the
                // models are ignored.
                if (e == null) {
                    List<Media> mediaList = mapper.transform(mediaModels);
                    // LinkedHashMap keeps insertion order, so the categories appear as Cat, Cat2,
                    // Cat3; all three hold the same list instance.
                    Map<Category, List<Media>> mediaMap = new LinkedHashMap<>();
                    mediaMap.put(new Category("0", "Cat"), mediaList);
                    mediaMap.put(new Category("1", "Cat2"), mediaList);
                    mediaMap.put(new Category("2", "Cat3"), mediaList);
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

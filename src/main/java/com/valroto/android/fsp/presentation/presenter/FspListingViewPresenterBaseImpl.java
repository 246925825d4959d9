/*
 * Loads medias for each category into a listing view and keeps paging state and issued callbacks
 * per category. getAllMedias skips a category that is already loading, marks it as loading and
 * requests sorted medias with the category's pinned guids. On success it puts pinned banners at
 * the top, appends the list to the view, posts FirstMediaFetchedEvent for the first segment and
 * advances the segment. Every completion, success or error, counts toward the number set by
 * setUpFeedLoading, and reaching it refreshes the view and posts AllCategoriesLoadedEvent.
 */
package com.valroto.android.fsp.presentation.presenter;

import com.valroto.android.fsp.domain.interactor.FspBaseMediaListingUsecaseImpl;
import com.valroto.android.fsp.domain.interactor.FspDetachableMediaCallback;
import com.valroto.android.fsp.presentation.event.AllCategoriesLoadedEvent;
import com.valroto.android.fsp.presentation.event.FirstMediaFetchedEvent;
import com.valroto.android.fsp.presentation.mapper.FspBaseMediaModelMapper;
import com.valroto.android.fsp.presentation.mapper.FspCategoryModelMapper;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.LoadMoreInfo;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.view.listing.FspListingView;
import com.valroto.android.fsp.util.L;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.domain.interactors.MediaListingUseCase;
import com.garderio.media.domain.models.MediaModel;
import com.garderio.media.listingwidget.view.ListingView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FspListingViewPresenterBaseImpl implements FspListingViewPresenter {

    protected FspListingView view;
    protected FspBaseMediaListingUsecaseImpl mediaListingUseCase;
    protected FspBaseMediaModelMapper mapper;
    private FspCategoryModelMapper categoryModelMapper;
    /**
     * Created on demand per category; lookups rely on the Category's equals and hashCode.
     */
    private Map<Category, LoadMoreInfo> mapLoadMoreInfo;
    /**
     * Every callback issued for each category; this class adds entries and never removes them.
     */
    private Map<Category, List<FspDetachableMediaCallback<MediaModel>>> callbackMap;
    /**
     * Number of completions expected before the all-loaded event fires, with numLoadedFeed
     * counting the completions so far.
     */
    private int numFeedToLoad;
    private int numLoadedFeed;

    public FspListingViewPresenterBaseImpl(FspBaseMediaListingUsecaseImpl mediaListingUseCase) {
        this.mediaListingUseCase = mediaListingUseCase;
        mapper = new FspBaseMediaModelMapper();
        categoryModelMapper = new FspCategoryModelMapper();
        mapLoadMoreInfo = new HashMap<>();
        callbackMap = new HashMap<>();
        initFeedLoading();
    }

    /**
     * The defaults expect one feed, so without setUpFeedLoading the first completion fires the
     * all-loaded event.
     */
    private void initFeedLoading() {
        numFeedToLoad = 1;
        numLoadedFeed = 0;
    }

    @Override
    public void setView(ListingView view) {
        // A view that is not an FspListingView fails here with a ClassCastException.
        this.view = (FspListingView)view;
    }

    @Override
    public void getMedias() {

    }

    @Override
    public void getPagingMedias(Category category, int startIndex, int count) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates and stores a fresh LoadMoreInfo the first time a category is seen.
     */
    private LoadMoreInfo getLoadMoreInfo(Category category) {
        LoadMoreInfo loadMoreInfo = mapLoadMoreInfo.get(category);
        if (loadMoreInfo == null) {
            loadMoreInfo = new LoadMoreInfo();
            mapLoadMoreInfo.put(category, loadMoreInfo);
        }
        return loadMoreInfo;
    }

    /**
     * Detaches every callback ever issued and clears the loading flag for each category that has
     * callbacks, so getAllMedias can request again. The lists themselves are kept.
     */
    public void detachOldCallbacks() {
        for (Map.Entry<Category, List<FspDetachableMediaCallback<MediaModel>>> entry : callbackMap.entrySet()) {
            getLoadMoreInfo(entry.getKey()).setIsLoading(false);
            for (FspDetachableMediaCallback<MediaModel> cb : entry.getValue()) {
                cb.detach();
            }
            L.get().d("detach old cbs");
        }
    }

    @Override
    public void getAllMedias(final FspCategory category) {
        final LoadMoreInfo loadMoreInfo = getLoadMoreInfo(category);
        // A second request for the same category while one is still running is ignored.
        if (loadMoreInfo.isLoading()) {
            return;
        }

        List<FspDetachableMediaCallback<MediaModel>> callbackList = callbackMap.get(category);
        if (callbackList == null) {
            callbackList = new ArrayList<>();
            callbackMap.put(category, callbackList);
        }

        loadMoreInfo.setIsLoading(true);

        FspDetachableMediaCallback<MediaModel> callback = new FspDetachableMediaCallback<>(new MediaListingUseCase.MediaCallback<MediaModel>() {
            @Override
            public void onMediaListingLoaded(List<MediaModel> models, Exception exception) {
                if (exception == null) {
                    // Pinned banners are inserted into this list, so the mapper must return a list
                    // that accepts additions.
                    List<Media> medias = mapper.transform(models);
                    onMediaLoaded(category, medias);
                    Map<Category, List<Media>> displayData = new HashMap<>();
                    displayData.put(category, medias);
                    view.appendMediaList(displayData);

                    // Checked before nextSegment moves the start index on from the first segment.
                    if (medias != null && medias.isEmpty() == false
                            && loadMoreInfo.getStartIndex() == 0) {
                        EventBus.getDefault().post(new FirstMediaFetchedEvent(medias.get(0)));
                    }
                    // Advancing the segment moves the start index past 0, so later segments do not
                    // post the first-media event.
                    loadMoreInfo.nextSegment();
                    loadMoreInfo.setIsLoading(false);
                } else {
                    // The loading flag stays set on error, so further calls for this category
                    // return early until detachOldCallbacks clears it.
                    view.displayError(exception);
                }
                // Errors count as completions too, so a failing feed cannot hold back the
                // all-loaded event.
                postAllCategoriesLoadedEvent();
            }
        });

        mediaListingUseCase.getAllMediasSorted(categoryModelMapper.reverseTransform(category),
                category.getPinnedMpxGuids(),
                category,
                callback
        );
        callbackList.add(callback);
    }

    /**
     * Public hook that runs before the list is shown; it currently only adds pinned banners.
     */
    public void onMediaLoaded(FspCategory category, List<Media> mediaList) {
        // insert pinned banners
        insertPinnedBanner(category.getPinnedBanners(), mediaList);
    }

    /**
     * Walks the banners backwards and inserts each one at index 0, which keeps their order.
     * Banners [A, B] with medias [m1] give [B, m1] and then [A, B, m1].
     */
    private void insertPinnedBanner(List<Section.PinnedItem> pinnedBanners, List<Media> mediaList) {
        if (pinnedBanners == null) {
            return;
        }
        for(int i = pinnedBanners.size() - 1; i >= 0; i--) {
            FspMedia<Section.PinnedItem> pinnedFspMedia = new FspMedia<>();
            pinnedFspMedia.setWrappedData(pinnedBanners.get(i));
            mediaList.add(0, pinnedFspMedia);
        }
    }

    /**
     * With numFeedToLoad at 3, the third completion fires the event. After that numFeedToLoad
     * becomes -1 while the counter only grows from 1, so nothing fires again until
     * setUpFeedLoading is called.
     */
    private void postAllCategoriesLoadedEvent() {
        numLoadedFeed++;
        if (numLoadedFeed == numFeedToLoad) {
            view.notifyDataSetChanged();
            EventBus.getDefault().post(new AllCategoriesLoadedEvent());
            numLoadedFeed = 0;
            numFeedToLoad = -1;
        }
    }

    @Override
    public void setUpFeedLoading(int numFeedToLoad) {
        this.numFeedToLoad = numFeedToLoad;
        numLoadedFeed = 0;
    }
}

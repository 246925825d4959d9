/*
 * Contract for loading media lists by category on top of the base listing use case. It adds a
 * cache key under which results can be stored, then read back or pruned. It also offers a variant
 * that puts pinned items first before ordering the rest, and a lookup of a single feed item by
 * content id.
 */
package com.valroto.android.fsp.domain.interactor;

import com.valroto.android.fsp.domain.model.FspCategoryModel;
import com.garderio.media.domain.interactors.MediaListingUseCase;
import com.garderio.media.domain.models.MediaModel;

import java.util.List;

public interface FspBaseMediaListingUsecase extends MediaListingUseCase {

    void getAllMedias(FspCategoryModel categoryModel, MediaCallback<MediaModel> mediaCallback);

    void getAllMedias(FspCategoryModel categoryModel, Object cacheKey, MediaCallback<MediaModel> mediaCallback);

    void getAllMediasSorted(FspCategoryModel categoryModel, List<String> sortingGuidList, Object cacheKey, MediaCallback<MediaModel> callback);

    void getSingleFeedMedia(final String contentId, final MediaCallback<MediaModel> mediaCallback);

    void getCachedMedias(final Object cacheKey, final MediaCallback<MediaModel> cb);

    void updateCachedMedias(final Object cacheKey, final List<String> excludedGuids);
}

/*
 * Builds media lists for a category. Each public request runs as a task that reads media entities
 * from the data store, maps them to models and tags them with feed-type and screen-name details.
 * The task optionally stores the list in the model cache under a key, drops later items that
 * repeat a guid, and reports the list or the caught exception through notifyListener. The sorted
 * variant then moves pinned guids to the front and orders the remaining items by state and
 * available date. The cache is shared between these loads, getCachedMedias and updateCachedMedias;
 * the latter prunes on the caller's thread.
 */
package com.valroto.android.fsp.domain.interactor;

import com.valroto.android.fsp.data.datastore.FspMediaDataStore;
import com.valroto.android.fsp.domain.cache.MediaModelCache;
import com.valroto.android.fsp.domain.mapper.FspMediaEntityMapper;
import com.valroto.android.fsp.domain.model.FspBaseMediaModel;
import com.valroto.android.fsp.domain.model.FspCategoryModel;
import com.valroto.android.fsp.domain.model.FspMediaModel;
import com.garderio.media.data.models.MediaEntity;
import com.garderio.media.domain.interactors.BaseInteractor;
import com.garderio.media.domain.interactors.MediaListingUseCase;
import com.garderio.media.domain.models.MediaModel;
import com.garderio.media.domain.models.SeriesModel;
import com.garderio.media.domain.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class FspBaseMediaListingUsecaseImpl extends BaseInteractor implements FspBaseMediaListingUsecase {
    private FspMediaDataStore mediaDataStore;
    private FspMediaEntityMapper mediaEntityMapper;
    /**
     * Holds lists keyed by the caller's cache key. It is only written when a load is given a
     * non-null key.
     */
    private MediaModelCache modelCache;

    public FspBaseMediaListingUsecaseImpl(Executor workerThread, Executor mainThread, FspMediaDataStore dataStore, MediaModelCache modelCache) {
        super(workerThread, mainThread);
        mediaDataStore = dataStore;
        this.modelCache = modelCache;
        mediaEntityMapper = new FspMediaEntityMapper();
    }

    /**
     * These three base-interface methods throw on the caller's thread instead of reporting through
     * the callback, so callers must use the category-based overloads.
     */
    @Override
    public void getAllMedias(MediaCallback<MediaModel> cb) {
        throw new UnsupportedOperationException("method not supported");
    }

    @Override
    public void getAllSeries(MediaCallback<SeriesModel> cb) {
        throw new UnsupportedOperationException("method not supported");
    }

    @Override
    public void getPagingMedias(String seriesId, int mediaStartIndex, int numOfMedia, MediaCallback<MediaModel> cb) {
        throw new UnsupportedOperationException("method not supported");
    }

    @Override
    public void getAllMedias(final FspCategoryModel categoryModel, final MediaCallback<MediaModel> callback) {
        submitTask(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The (Object) cast makes a null key resolve to the private
                            // two-argument helper rather than the public overload taking a
                            // MediaCallback. With a null key nothing is cached.
                            List<MediaModel> medias = getAllMedias(categoryModel, (Object) null);
                            notifyListener(callback, medias, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyListener(callback, null, e);
                        }
                    }
                }
        );
    }

    @Override
    public void getAllMedias(final FspCategoryModel categoryModel, final Object cacheKey, final MediaCallback<MediaModel> callback) {
        submitTask(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<MediaModel> medias = getAllMedias(categoryModel, cacheKey);
                            notifyListener(callback, medias, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyListener(callback, null, e);
                        }
                    }
                }
        );
    }

    @Override
    public void getAllMediasSorted(final FspCategoryModel categoryModel, final List<String> pinnedItems, final Object cacheKey, final MediaCallback<MediaModel> callback) {
        submitTask(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<MediaModel> medias = getAllMedias(categoryModel, cacheKey);
                            // A null list from the helper skips both steps and is delivered as a
                            // null result with no exception. Pinned items fill indices 0 up to
                            // sortStartIndex minus one and are left out of the chronological sort.
                            // pinnedItems is reordered in place, so it must be mutable; otherwise
                            // Collections.swap throws and the error reaches the callback.
                            if (medias != null) {
                                // swap pinned items
                                int sortStartIndex = swapPinnedItems(pinnedItems, medias);
                                // sort items chronologically starting from sortStartIndex
                                sortMediasChronologically(medias, sortStartIndex);
                            }
                            notifyListener(callback, medias, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyListener(callback, null, e);
                        }
                    }
                }
        );
    }

    @Override
    public void getSingleFeedMedia(final String contentId, final MediaCallback<MediaModel> callback) {
        // An empty content id returns at once without submitting a task, so the callback is never
        // invoked for it.
        if (!StringUtils.isNotEmpty(contentId)) {
            return;
        }

        submitTask(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<MediaEntity> medias = mediaDataStore.getSingleFeedMedia(contentId);
                            if (medias != null) {
                                List<MediaModel> mediaModels = mediaEntityMapper.transform(medias);
                                notifyListener(callback, mediaModels, null);
                            } else {
                                // A null response from the data store is reported as an empty
                                // list, unlike the category loads, which pass null on.
                                notifyListener(callback, new ArrayList<MediaModel>(), null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyListener(callback, null, e);
                        }
                    }
                }
        );
    }

    @Override
    public void getCachedMedias(final Object cacheKey, final MediaCallback<MediaModel> cb) {
        submitTask(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Reads only the cache; the data store is not consulted.
                            List<MediaModel> medias = modelCache.getMedias(cacheKey);
                            notifyListener(cb, medias, null);
                        } catch (Exception ex) {
                            notifyListener(cb, null, ex);
                        }
                    }
                }
        );
    }

    /**
     * This runs synchronously, not as a task, and a null key returns without touching the cache.
     * Items whose guid appears in excludedGuids are kept and all others are removed from the list
     * the cache returns. A null excludedGuids is replaced by an empty list and so removes every
     * item.
     */
    @Override
    public void updateCachedMedias(Object cacheKey, List<String> excludedGuids) {
        if (cacheKey == null) return;
        if (excludedGuids == null)
            excludedGuids = new ArrayList<>();

        List<MediaModel> medias = modelCache.getMedias(cacheKey);
        if (medias == null)
            return;

        for (int i = 0; i < medias.size(); i++) {
            if (!excludedGuids.contains(((FspBaseMediaModel) medias.get(i)).getGuid())) {
                // we need to remove this
                medias.remove(i);
                // Stepping the index back after a removal makes the loop re-check the element that
                // shifted into position i. Example: guids [a, b, c] with [c] kept removes a, then
                // b, both at index 0, leaving [c].
                i--;
            }
        }
    }

    private List<MediaModel> getAllMedias(FspCategoryModel categoryModel, Object cacheKey) throws Exception {
        // A null response returns null and skips tagging and caching, so no cache entry is written
        // for that key.
        List<MediaEntity> medias = mediaDataStore.getPagingMedias(categoryModel.getId(), 0, 0);
        if (medias != null) {
            List<MediaModel> mediaModels = mediaEntityMapper.transform(medias);
            addMediaAnalyticsProperties(categoryModel.getType(), mediaModels);
            addCategoryScreenName(categoryModel.getScreenName(), mediaModels);
            // The list is handed to the cache before repeated guids are filtered, and the
            // filtering then works on that same list object.
            cacheMedias(cacheKey, mediaModels);
            filterDuplicatedGuid(mediaModels);

            return mediaModels;
        }
        return null;
    }

    private void filterDuplicatedGuid(List<MediaModel> medias) {
        if (medias == null)
            return;

        // Keeps the first item for each guid and removes later repeats in place, preserving order.
        // Decrementing a after a removal re-tests the item that shifted into that slot, and the
        // bounds are re-read as the list shrinks. Example: guids [x, y, x, x] become [x, y].
        for (int i = 0; i < medias.size() - 1; i++) {
            int a = i + 1;
            while (a < medias.size()) {
                FspBaseMediaModel media1 = (FspBaseMediaModel) medias.get(i);
                FspBaseMediaModel media2 = (FspBaseMediaModel) medias.get(a);
               if (media1.getGuid().equals(media2.getGuid())) {
                    medias.remove(a);
                    a--;
                }
                a++;
            }
        }
    }

    private void addCategoryScreenName(String categoryScreenName, List<MediaModel> medias) {
        if (medias == null) return;

        // Every item is cast to FspBaseMediaModel. A ClassCastException here surfaces through the
        // task's catch as the callback's error.
        for (MediaModel media : medias) {
            ((FspBaseMediaModel) media).setCategoryScreenName(categoryScreenName);
        }
    }

    private void cacheMedias(Object cacheKey, List<MediaModel> medias) {
        if (cacheKey == null)
            return;

        modelCache.cacheMedias(cacheKey, medias);
    }

    private void addMediaAnalyticsProperties(String feedType, List<MediaModel> medias) {
        // The clips flag is set only when the category type equals "Clips Feed" exactly, and only
        // on FspMediaModel items; other models are skipped.
        if (medias != null && "Clips Feed".equals(feedType)) {
            for (MediaModel media : medias) {
                if (!(media instanceof FspMediaModel)) continue;
                ((FspMediaModel) media).setIsClips(true);
            }
        }
    }

    /**
     * Moves media whose guid matches a pinned guid to the front, in the order the guids are
     * listed, and returns how many were placed. Each search starts at sortStartIndex, so placed
     * items are never matched again, and guids with no media are skipped. Example: pinned [B, X,
     * A] with media [A, B, C] moves B to 0, giving [B, A, C]. X is not found, A is found at 1 and
     * stays, and 2 is returned.
     */
    private int swapPinnedItems(List<String> pinnedItemGuids, List<MediaModel> medias) {
        int sortStartIndex = 0;
        if (pinnedItemGuids == null || medias == null) return sortStartIndex;

        final int feedsSize = medias.size();
        final int numOfPinned = pinnedItemGuids.size();
        for (int i = 0; i < numOfPinned; i++) {
            for (int a = sortStartIndex; a < feedsSize; a++) {
                FspBaseMediaModel media = (FspBaseMediaModel) medias.get(a);
                if (pinnedItemGuids.get(i) != null && pinnedItemGuids.get(i).equals(media.getGuid())) {
                    // swap centerfeed and pinnedfeeds
                    Collections.swap(medias, a, sortStartIndex); // swap with sort start index
                    // Mirrors the move in the caller's pinned guid list. Because sortStartIndex
                    // never exceeds i, both indices are valid.
                    Collections.swap(pinnedItemGuids, i, sortStartIndex); // swap with sort start index
                    sortStartIndex++;
                    break;
                }
            }
        }

        return sortStartIndex;
    }

    private void sortMediasChronologically(List<MediaModel> medias, int sortStartIndex) {
        final long currentTimeMillis = System.currentTimeMillis();
        // Exchange sort over the unpinned tail: position i is compared with every later item, and
        // the two are swapped when the swap rules below hold. A single timestamp is used, so every
        // comparison sees the same item states.
        for (int i = sortStartIndex; i < medias.size() - 1; i++) {
            for (int a = i + 1; a < medias.size(); a++) {
                // Both items are re-read on each inner step because a swap may have just replaced
                // the item at position i.
                FspBaseMediaModel media1 = (FspBaseMediaModel) medias.get(i);
                FspBaseMediaModel media2 = (FspBaseMediaModel) medias.get(a);

                final long availableDate1 = media1.getAvailableDate();
                final long availableDate2 = media2.getAvailableDate();

                final boolean isOnDemand1 = media1.isOnDemand(currentTimeMillis);
                final boolean isOnGoing1 = media1.isOnGoing(currentTimeMillis);
                final boolean isUpcoming1 = media1.isUpcoming(currentTimeMillis);

                final boolean isOnDemand2 = media2.isOnDemand(currentTimeMillis);
                final boolean isOnGoing2 = media2.isOnGoing(currentTimeMillis);
                final boolean isUpcoming2 = media2.isUpcoming(currentTimeMillis);

                boolean shouldSwap = false;

                // The rules place ongoing before on-demand before upcoming. Within a state,
                // ongoing and on-demand items run newest available date first, and upcoming items
                // run soonest first. Items in none of the three states never trigger a swap.
                // Example: ongoing dates 100 then 200 are swapped so 200 leads, and upcoming dates
                // 200 then 100 are swapped so 100 leads.
                if (isUpcoming1 && isOnDemand2) {
                    shouldSwap = true;
                } else if (isUpcoming1 && isOnGoing2) {
                    shouldSwap = true;
                } else if (isOnDemand1 && isOnGoing2) {
                    shouldSwap = true;
                } else if (isUpcoming1 && isUpcoming2 && (availableDate1 > availableDate2)) {
                    // if (availableDate2 comes before availableDate1)
                    shouldSwap = true;
                } else if (isOnDemand1 && isOnDemand2 && (availableDate1 < availableDate2)) {
                    // if (availableDate1 comes before availableDate2)
                    shouldSwap = true;
                } else if (isOnGoing1 && isOnGoing2 && (availableDate1 < availableDate2)) {
                    // if (availableDate1 comes before availableDate2)
                    shouldSwap = true;
                }

                if (shouldSwap) {
                    medias.set(i, media2);
                    medias.set(a, media1);
                }
            }
        }
    }

    /**
     * A null callback drops the outcome. Otherwise onMediaListingLoaded is wrapped and passed to
     * notifyCallback, with the list and a null error or a null list and the error.
     */
    private <T extends MediaModel> void notifyListener(
            final MediaCallback<T> callback,
            final List<T> mediaModels,
            final Exception e) {
        if (callback != null) {
            notifyCallback(
                    new Runnable() {
                        @Override
                        public void run() {
                            callback.onMediaListingLoaded(mediaModels, e);
                        }
                    }
            );
        }
    }
}

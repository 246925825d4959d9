/*
 * Implements media and series listings against a MediaDataStore. Each supported call fetches
 * entities in a task handed to submitTask and maps them with the mapper registered for that entity
 * class. It then reports the list or the exception through the generic notifyListener, which goes
 * through notifyCallback. Paged listing is not offered.
 */
package com.garderio.media.domain.interactors.impl;

import com.garderio.media.data.datastore.MediaDataStore;
import com.garderio.media.data.models.MediaEntity;
import com.garderio.media.data.models.SeriesEntity;
import com.garderio.media.domain.interactors.BaseInteractor;
import com.garderio.media.domain.interactors.MediaListingUseCase;
import com.garderio.media.domain.mapper.EntityMapper;
import com.garderio.media.domain.mapper.impl.MediaEntityMapper;
import com.garderio.media.domain.mapper.impl.SeriesEntityMapper;
import com.garderio.media.domain.models.MediaModel;
import com.garderio.media.domain.models.SeriesModel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class MediaListingUseCaseImpl extends BaseInteractor implements MediaListingUseCase {

    private MediaDataStore mediaDataStore;
    private MediaEntityMapper mediaEntityMapper;
    private SeriesEntityMapper seriesEntityMapper;

    public MediaListingUseCaseImpl(Executor workerExecutor, Executor callbackExecutor, MediaDataStore mediaDataStore, Map<Class<?>, EntityMapper> mapperRegistry) {
        super(workerExecutor, callbackExecutor);

        this.mediaDataStore = mediaDataStore;
        // Both mappers are fetched from the registry by entity class at construction, so the
        // registry must already hold mappers of exactly these types.
        this.mediaEntityMapper = (MediaEntityMapper) mapperRegistry.get(MediaEntity.class);
        this.seriesEntityMapper = (SeriesEntityMapper) mapperRegistry.get(SeriesEntity.class);
    }

    @Override
    public void getAllMedias(final MediaCallback<MediaModel> callback) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    List<MediaEntity> mediaEntityList = mediaDataStore.getAllMedias();
                    List<MediaModel> mediaModelList = null;
                    // A null store result is passed on as a null list, while an empty list is
                    // mapped like any other.
                    if (mediaEntityList != null)
                        mediaModelList = mediaEntityMapper.transform(mediaEntityList);

                    notifyListener(callback, mediaModelList, null);

                } catch (Exception e) {
                    // Store and mapper failures alike reach the callback as (null, exception)
                    // after the stack trace is printed.
                    e.printStackTrace();
                    notifyListener(callback, null, e);
                }
            }
        });


    }

    @Override
    public void getPagingMedias(String pageToken, final int limit, final int offset, final MediaCallback<MediaModel> callback) {

        // Throws on the caller's thread before any task is submitted, so the callback is never
        // invoked.
        throw new UnsupportedOperationException("method not supported");
    }

    @Override
    public void getAllSeries(final MediaCallback<SeriesModel> callback) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {

                    List<SeriesEntity> seriesEntityList = mediaDataStore.getAllSeries();
                    List<SeriesModel> seriesModelList = null;

                    if (seriesEntityList != null)
                        seriesModelList = seriesEntityMapper.transform(seriesEntityList);

                    notifyListener(callback, seriesModelList, null);

                } catch (Exception e) {
                    e.printStackTrace();
                    notifyListener(callback, null, e);
                }
            }
        });
    }

    /**
     * Generic so that one helper serves both MediaModel and SeriesModel callbacks; with a null
     * listener the result is dropped.
     */
    private <T extends MediaModel> void notifyListener(final MediaCallback<T> listener, final List<T> mediaModels, final Exception ex) {

        if(listener != null) {
            notifyCallback(new Runnable() {
                @Override
                public void run() {
                    listener.onMediaListingLoaded(mediaModels, ex);
                }
            });
        }
    }
}

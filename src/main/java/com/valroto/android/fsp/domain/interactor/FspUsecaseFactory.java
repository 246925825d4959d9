/*
 * Builds media use cases that share one worker executor, one callback executor, one cloud media
 * data store and one in-memory model cache. The constructor creates the store from the feed
 * service factory and the cache. getMediaListingUseCase hands out a new listing use case on each
 * call, and all of them share that store and cache. The series detail, DRM and prepare-streaming
 * getters return null, so callers must handle null.
 */
package com.valroto.android.fsp.domain.interactor;

import com.valroto.android.fsp.data.api.FspFeedServiceFactory;
import com.valroto.android.fsp.data.api.FspMediaHttpServiceImpl;
import com.valroto.android.fsp.data.configuration.FspFeedApiConfig;
import com.valroto.android.fsp.data.datastore.FspCloudMediaDataStoreImpl;
import com.valroto.android.fsp.data.datastore.FspMediaDataStore;
import com.valroto.android.fsp.domain.cache.MediaModelMemCache;
import com.garderio.media.domain.interactors.DrmRegisterUseCase;
import com.garderio.media.domain.interactors.MediaDetailUseCase;
import com.garderio.media.domain.interactors.PrepareMediaStreamingUseCase;
import com.garderio.media.domain.interactors.UsecaseFactory;
import com.garderio.media.domain.interactors.WidevineDrm;

import java.util.concurrent.Executor;

public class FspUsecaseFactory implements UsecaseFactory {


    private Executor workerExecutor;
    private Executor callbackExecutor;
    private FspFeedApiConfig apiConfiguration;
    private FspMediaDataStore mediaDataStore;
    /**
     * Created once per factory and passed to every listing use case, so cached models are shared
     * between them.
     */
    private MediaModelMemCache articleMemDataStore;

    public FspUsecaseFactory(Executor workerExecutor, Executor callbackExecutor, final FspFeedApiConfig apiConfiguration){
        this.workerExecutor = workerExecutor;
        this.callbackExecutor = callbackExecutor;
        this.apiConfiguration = apiConfiguration;

        // The cast requires the factory to return FspMediaHttpServiceImpl. Any other service type
        // throws ClassCastException here, before any use case exists.
        FspMediaHttpServiceImpl foxMediaHttpServiceImpl = (FspMediaHttpServiceImpl)new FspFeedServiceFactory().getMediaService(this.apiConfiguration);
        mediaDataStore = new FspCloudMediaDataStoreImpl(foxMediaHttpServiceImpl);

        articleMemDataStore = new MediaModelMemCache();
    }

    @Override
    public MediaDetailUseCase getSeriesDetailUseCase() {
        return null;
    }

    @Override
    public FspBaseMediaListingUsecaseImpl getMediaListingUseCase() {
        return new FspBaseMediaListingUsecaseImpl(workerExecutor, callbackExecutor, mediaDataStore, articleMemDataStore);

    }

    @Override
    public DrmRegisterUseCase getDrmUseCase(WidevineDrm drm) {
        return null;
    }

    @Override
    public PrepareMediaStreamingUseCase getPrepareMediaStreamingUseCase() {
        // FspPrepareMediaUsecase and FspSimplePrepareMediaUsecase are not handed out by this
        // factory.
        return null;
    }
}

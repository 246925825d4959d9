/*
 * Wires the Fox backend into the generic use-case interfaces. The constructor builds one media
 * HTTP service from the supplied configuration and wraps it in a cloud data store. That single
 * store is shared by every listing and detail use case the getters hand out. Each getter creates a
 * new use-case instance carrying the same worker and callback executors, so the use cases
 * themselves are not cached.
 */
package com.garderio.media.domain.fox.interactors;

import com.garderio.media.data.api.MediaHttpService;
import com.garderio.media.data.datastore.MediaDataStore;
import com.garderio.media.data.fox.api.impl.FoxHttpServiceFactory;
import com.garderio.media.data.fox.configuration.FoxApiConfiguration;
import com.garderio.media.data.fox.datastore.FoxCloudMediaDataStoreImpl;
import com.garderio.media.domain.interactors.DrmRegisterUseCase;
import com.garderio.media.domain.interactors.MediaDetailUseCase;
import com.garderio.media.domain.interactors.MediaListingUseCase;
import com.garderio.media.domain.interactors.PrepareMediaStreamingUseCase;
import com.garderio.media.domain.interactors.UsecaseFactory;
import com.garderio.media.domain.interactors.WidevineDrm;
import com.garderio.media.domain.interactors.impl.DrmRegisterUseCaseImpl;
import com.garderio.media.domain.interactors.impl.MediaDetailUsecaseImpl;
import com.garderio.media.domain.interactors.impl.MediaListingUseCaseImpl;
import com.garderio.media.domain.mapper.MapperRegistry;

import java.util.concurrent.Executor;

public class FoxUsecaseFactory implements UsecaseFactory {

    private Executor workerExecutor;
    private Executor callbackExecutor;
    /**
     * Created once per factory, so use cases from repeated getter calls all read through this same
     * instance.
     */
    private final MediaDataStore mediaDataStore;

    public FoxUsecaseFactory(Executor workerExecutor, Executor callbackExecutor, FoxApiConfiguration foxApiConfiguration) {
        this.workerExecutor = workerExecutor;
        this.callbackExecutor = callbackExecutor;
        MediaHttpService mediaHttpService = new FoxHttpServiceFactory().getMediaService(foxApiConfiguration);

        this.mediaDataStore = new FoxCloudMediaDataStoreImpl(mediaHttpService);
    }

    @Override
    public MediaListingUseCase getMediaListingUseCase() {
        // The mapper registry is the static MapperRegistry.entityMapper map, from which the use
        // case looks up its mappers by entity class.
        return new MediaListingUseCaseImpl(workerExecutor, callbackExecutor, mediaDataStore, MapperRegistry.entityMapper);
    }

    @Override
    public MediaDetailUseCase getSeriesDetailUseCase() {
        return new MediaDetailUsecaseImpl(workerExecutor, callbackExecutor, mediaDataStore, MapperRegistry.entityMapper);
    }

    @Override
    public PrepareMediaStreamingUseCase getPrepareMediaStreamingUseCase() {
        // Receives only the executors; no data store or DRM object is passed in.
        return new FoxPrepareMediaStreamingUseCaseImpl(workerExecutor, callbackExecutor);
    }

    @Override
    public DrmRegisterUseCase getDrmUseCase(WidevineDrm widevineDrm) {
        // The DRM object is supplied by the caller on each call, so the factory keeps no DRM
        // state.
        return new DrmRegisterUseCaseImpl(widevineDrm, workerExecutor, callbackExecutor);
    }
}

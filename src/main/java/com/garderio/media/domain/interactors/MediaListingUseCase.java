/*
 * Declares listing calls whose results arrive through a MediaCallback typed to a MediaModel
 * subtype, paired with any error.
 */
package com.garderio.media.domain.interactors;

import com.garderio.media.domain.models.MediaModel;
import com.garderio.media.domain.models.SeriesModel;

import java.util.List;

public interface MediaListingUseCase {

    void getAllMedias(MediaCallback<MediaModel> callback);

    void getPagingMedias(String pageToken, int limit, int offset, MediaCallback<MediaModel> callback);

    void getAllSeries(MediaCallback<SeriesModel> callback);

    public interface MediaCallback<T extends MediaModel> {
        void onMediaListingLoaded(List<T> medias, Exception error);
    }
}

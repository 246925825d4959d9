/*
 * MediaDataStore that forwards each supported query to the injected MediaHttpService and returns
 * its result unchanged, letting the service's exceptions reach the caller. Paged listing and
 * playing info are not supported, and both throw.
 */
package com.garderio.media.data.fox.datastore;

import com.garderio.media.data.api.MediaHttpService;
import com.garderio.media.data.datastore.MediaDataStore;
import com.garderio.media.data.models.EpisodeEntity;
import com.garderio.media.data.models.MediaContentEntity;
import com.garderio.media.data.models.MediaEntity;
import com.garderio.media.data.models.MediaPlayingEntity;
import com.garderio.media.data.models.PlaylistEntity;
import com.garderio.media.data.models.SeriesEntity;

import java.util.List;

public class FoxCloudMediaDataStoreImpl implements MediaDataStore {
    /**
     * Set once in the constructor with no null check, so a null service fails at the first
     * forwarded call.
     */
    private MediaHttpService httpService;

    public FoxCloudMediaDataStoreImpl(MediaHttpService httpService) {
        this.httpService = httpService;
    }

    @Override
    public List<MediaEntity> getPagingMedias(String pageToken, int page, int pageSize) throws Exception {
        // Always throws UnsupportedOperationException, so callers must use getAllMedias instead.
        throw new UnsupportedOperationException("method not supported");
    }

    @Override
    public List<MediaEntity> getAllMedias() throws Exception {
        return httpService.getAllMedias();
    }

    @Override
    public List<SeriesEntity> getAllSeries() throws Exception {
        return httpService.getAllSeries();
    }

    @Override
    public List<EpisodeEntity> getEpisodesOfSeries(String seriesId) throws Exception {
        // Episodes of a series come from the series info call, keyed by the series id.
        return httpService.getSeriesInfo(seriesId);
    }

    @Override
    public PlaylistEntity getPlaylistDetail(String playlistId) throws Exception {
        return httpService.getPlaylistDetailWithId(playlistId);
    }

    @Override
    public MediaEntity getMediaFromId(String id) throws Exception {
        return httpService.getMediaDetailWithId(id);
    }

    @Override
    public MediaPlayingEntity getMediaPlayingInfoOfContent(MediaContentEntity mediaContentEntity) throws Exception {
        // Throws a plain RuntimeException, not UnsupportedOperationException, so a caller that
        // catches only the latter will not catch this.
        throw new RuntimeException("No need to be implemented");
    }
}

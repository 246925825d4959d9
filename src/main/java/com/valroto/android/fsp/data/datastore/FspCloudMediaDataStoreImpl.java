/*
 * Fetches media lists, series and episodes for the media data layer by passing each call to
 * FspMediaHttpService and returning its result, with exceptions propagating to the caller.
 * Playlist details, lookup by media id and playing info return null without calling the service.
 */
package com.valroto.android.fsp.data.datastore;

import com.valroto.android.fsp.data.api.FspMediaHttpService;
import com.garderio.media.data.models.EpisodeEntity;
import com.garderio.media.data.models.MediaContentEntity;
import com.garderio.media.data.models.MediaEntity;
import com.garderio.media.data.models.MediaPlayingEntity;
import com.garderio.media.data.models.PlaylistEntity;
import com.garderio.media.data.models.SeriesEntity;

import java.util.List;

public class FspCloudMediaDataStoreImpl implements FspMediaDataStore{

    /**
     * Given once in the constructor and used by every call that reaches the service.
     */
    private FspMediaHttpService httpService;

    public FspCloudMediaDataStoreImpl(FspMediaHttpService httpService){
        this.httpService = httpService;
    }

    @Override
    public List<MediaEntity> getPagingMedias(String category, int page, int pageSize) throws Exception {
        return httpService.getPagingMedias(category,page,pageSize);
    }

    @Override
    public List<SeriesEntity> getAllSeries() throws Exception {
        return httpService.getAllSeries();
    }

    @Override
    public List<EpisodeEntity> getEpisodesOfSeries(String seriesIdentify) throws Exception {
        // Episodes are read through the service's series info call, using the same identifier.
        return httpService.getSeriesInfo(seriesIdentify);
    }

    @Override
    public List<MediaEntity> getAllMedias() throws Exception {
        return httpService.getAllMedias();
    }

    @Override
    public List<MediaEntity> getSingleFeedMedia(String feedId) throws Exception{
            return httpService.getSingleFeedMedia(feedId);
    }

    @Override
    public PlaylistEntity getPlaylistDetail(String groupID) throws Exception {
        // Callers must handle null from this method and the next two, since none of them queries
        // the service.
        return null;
    }

    @Override
    public MediaEntity getMediaFromId(String feedId) throws Exception {
        return null;
    }

    @Override
    public MediaPlayingEntity getMediaPlayingInfoOfContent(MediaContentEntity content) throws Exception {
        return null;
    }



}

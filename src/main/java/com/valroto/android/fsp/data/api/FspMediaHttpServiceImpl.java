/*
 * Serves media lists for FSP categories. It looks up the category's feeds in the configuration and
 * fetches each one through a feed service cached per feed type. Each returned entry is tagged with
 * the URL of the feed it came from. A single feed is read through a new FspMediaRetrofitService
 * each time. The other MediaHttpService operations are not supported and throw
 * UnsupportedOperationException.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.configuration.FspFeedApiConfig;
import com.valroto.android.fsp.data.model.FeedEntity;
import com.valroto.android.fsp.data.model.FspBaseMediaEntity;
import com.valroto.android.fsp.data.model.FspBaseResponse;
import com.valroto.android.fsp.data.model.FspMediaEntity;
import com.garderio.media.data.fox.api.impl.FoxRetrofitMediaHttpServiceImpl;
import com.garderio.media.data.models.EpisodeEntity;
import com.garderio.media.data.models.MediaEntity;
import com.garderio.media.data.models.PlaylistEntity;
import com.garderio.media.data.models.SeriesEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FspMediaHttpServiceImpl implements FspMediaHttpService {

    private final FspFeedApiConfig configuration;

    public FspMediaHttpServiceImpl(FspFeedApiConfig configuration) {
        this.configuration = configuration;
    }

    /**
     * Builds a one-based inclusive range from a zero-based offset. Offset 0 with size 20 gives
     * "1-20", and offset 20 with size 10 gives "21-30". Locale.US keeps the digits ASCII.
     */
    public static String makeRangeParam(int offset, int size) {
        return String.format(Locale.US, "%s-%s", offset + 1, offset + size);
    }

    @Override
    public List<MediaEntity> getPagingMedias(String cateId, int offset, int limit) throws Exception {
        List<MediaEntity> mediaEntities = new ArrayList<>();
        // cateId selects a category. Its feeds are queried in list order, and their
        // entries are joined in that same order.
        List<FeedEntity> feedEntities = configuration.getCategoryFeeds().get(cateId);
        // A category with no feed entry returns an empty list, not null.
        if (feedEntities == null) return mediaEntities; //don't have any feed

        for (FeedEntity feedEntity : feedEntities) {
            // The feed URL is converted before the request, but the original URL is what gets
            // stored on the entries. An exception from any feed escapes and drops the entries
            // gathered from earlier feeds.
            FspBaseResponse<MediaEntity> res =
                    getFeedService(feedEntity, configuration).getPagingMedias(FoxRetrofitMediaHttpServiceImpl.convertToRetrofitUrl(feedEntity.getUrl()));
            // A null or empty page adds nothing, and the loop goes on to the next feed.
            if (res != null && res.getEntries() != null && res.getEntries().size() > 0) {
                List<MediaEntity> entries = res.getEntries();
                setFeedUrlForMedias(feedEntity.getUrl(), entries);
                mediaEntities.addAll(entries);
            }
        }
        return mediaEntities;
    }

    /**
     * Static, so one cache is shared by every instance and lasts for the life of the process. A
     * service cached for a feed type keeps the configuration it was first built with, even when a
     * later instance holds a different one.
     */
    private static Map<String, FspFeedService> mapServices;

    private FspFeedService getFeedService(FeedEntity feedEntity, FspFeedApiConfig httpConfig) {
        if (feedEntity == null) return null;
        if (mapServices == null) mapServices = new HashMap<>();

        FspFeedService feedService = mapServices.get(feedEntity.getType());
        if (feedService == null) {
            // The feed entity decides which service handles its type. The first feed of each type
            // creates that service.
            feedService = feedEntity.createFeedService(httpConfig);
            mapServices.put(feedEntity.getType(), feedService);
        }
        return feedService;
    }

    private void setFeedUrlForMedias(String url, List<MediaEntity> entries) {
        for (MediaEntity mediaEntity : entries) {
            // Only FspBaseMediaEntity entries can hold a feed URL; other entries are left
            // unchanged.
            if (!(mediaEntity instanceof FspBaseMediaEntity)) continue;
            ((FspBaseMediaEntity) mediaEntity).setFeedUrl(url);
        }
    }

    @Override
    public List<MediaEntity> getAllMedias() throws Exception {
        throw new UnsupportedOperationException("method not supported");
    }

    @Override
    public List<SeriesEntity> getAllSeries() throws Exception {
        throw new UnsupportedOperationException("method not supported");
    }

    @Override
    public List<EpisodeEntity> getSeriesInfo(String seriesId) throws Exception {
        throw new UnsupportedOperationException("method not supported");
    }

    @Override
    public PlaylistEntity getPlaylistDetailWithId(String playlistId) throws Exception {
        throw new UnsupportedOperationException("method not supported");
    }

    @Override
    public MediaEntity getMediaDetailWithId(String mediaId) throws Exception {
        throw new UnsupportedOperationException("method not supported");
    }

    @Override
    public List<MediaEntity> getSingleFeedMedia(String feedUrl) throws Exception {
        FspBaseResponse<FspMediaEntity> fspMedias = new FspMediaRetrofitService(configuration).getPagingMedias(FoxRetrofitMediaHttpServiceImpl.convertToRetrofitUrl(feedUrl));
        if (fspMedias != null && fspMedias.getEntries() != null)
            return (List<MediaEntity>) (List) fspMedias.getEntries();
        // A null response or a null entry list gives an empty list.
        return new ArrayList<>();
    }
}

/*
 * Data-store contract for media: full and paged media lists, series, a series' episodes, playlist
 * and media details by id, and playing information for a content entry. Its fetch methods mirror
 * MediaHttpService, though some names differ, such as getEpisodesOfSeries for getSeriesInfo.
 */
package com.garderio.media.data.datastore;

import com.garderio.media.data.models.EpisodeEntity;
import com.garderio.media.data.models.MediaContentEntity;
import com.garderio.media.data.models.MediaEntity;
import com.garderio.media.data.models.MediaPlayingEntity;
import com.garderio.media.data.models.PlaylistEntity;
import com.garderio.media.data.models.SeriesEntity;

import java.util.List;

public interface MediaDataStore {

    public List<MediaEntity> getAllMedias() throws Exception;

    public List<SeriesEntity> getAllSeries() throws Exception;

    public List<MediaEntity> getPagingMedias(String cateId, int offset, int limit) throws Exception;

    public List<EpisodeEntity> getEpisodesOfSeries(String seriesId) throws Exception;

    public PlaylistEntity getPlaylistDetail(String playlistId) throws Exception;

    public MediaEntity getMediaFromId(String mediaId) throws Exception;

    MediaPlayingEntity getMediaPlayingInfoOfContent(MediaContentEntity contentEntity) throws Exception;

}

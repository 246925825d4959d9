/*
 * Contract for reading media data over HTTP: paged or full media lists, all series, the episodes
 * of one series, and single playlist or media details by id. Each method may throw a checked
 * Exception, which callers must handle.
 */
package com.garderio.media.data.api;

import com.garderio.media.data.models.EpisodeEntity;
import com.garderio.media.data.models.MediaEntity;
import com.garderio.media.data.models.PlaylistEntity;
import com.garderio.media.data.models.SeriesEntity;

import java.util.List;

public interface MediaHttpService {
    List<MediaEntity> getPagingMedias(String cateId, int offset, int limit) throws Exception;

    List<MediaEntity> getAllMedias() throws Exception;

    List<SeriesEntity> getAllSeries() throws Exception;

    List<EpisodeEntity> getSeriesInfo(String seriesId) throws Exception;

    PlaylistEntity getPlaylistDetailWithId(String playlistId) throws Exception;

    MediaEntity getMediaDetailWithId(String mediaId) throws Exception ;
}

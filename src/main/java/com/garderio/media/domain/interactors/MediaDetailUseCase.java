/*
 * Declares detail lookups for series episodes, playlists and single media items. Each
 * listener-based method reports a result paired with an exception. The playlist and media lookups
 * also have blocking overloads that return the model or throw.
 */
package com.garderio.media.domain.interactors;

import com.garderio.media.domain.models.MediaModel;
import com.garderio.media.domain.models.PlaylistModel;
import com.garderio.media.domain.models.SeasonModel;

import java.util.List;

public interface MediaDetailUseCase {
    void getEpisodeOfASeries(String seriesId, OnEpisodeListRetrievedListener callback);

    void getPlaylistDetail(String playlistId, OnPlaylistRetrievedListener playlistRetrievedListener);
	/**
	 * Blocking counterpart of the listener form: it returns the model directly and passes failures
	 * to the caller.
	 */
	PlaylistModel getPlaylistDetail(String playlistId) throws Exception;

    void getMediaDetail(String mediaId, OnMediaRetrievedListener onMediaRetrievedListener);

    MediaModel getMediaDetail(String mediaId) throws Exception;

    public interface OnEpisodeListRetrievedListener {
        void onEpisodeListRetrieve(List<SeasonModel> seasons, Exception ex);
    }

    public interface OnPlaylistRetrievedListener {
        void onPlaylistRetrieved(PlaylistModel playlistModel, Exception e);
    }

    public interface OnMediaRetrievedListener {
        void onMediaRetrieved(MediaModel mediaModel, Exception e);
    }
}

/*
 * Maps a playlist with the shared media mapping, then fills in its child playlist and its media
 * list. The child playlist is mapped by this same mapper, and the media list by the
 * MediaModelMapper passed to the constructor.
 */
package com.garderio.media.common.presentation.mapper.impl;

import com.garderio.media.common.presentation.model.Playlist;
import com.garderio.media.domain.models.PlaylistModel;

/**
 * Mapper class which will map entity to model
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class PlaylistModelMapper extends BaseMediaModelMapper<PlaylistModel, Playlist> {
    private MediaModelMapper mediaModelMapper;

    public PlaylistModelMapper(MediaModelMapper mediaModelMapper) {
        this.mediaModelMapper = mediaModelMapper;
    }

    // Overrides transform rather than doTransform, so null input still gives null before any child
    // lookup. The child playlist goes back through this override, so nested levels also get their
    // children and media.
    @Override
    public Playlist transform(PlaylistModel playlistModel) {
        Playlist playlist = super.transform(playlistModel);
        if (playlist != null) {
            playlist.setChildPlaylist(transform(playlistModel.getChildPlaylist()));
            playlist.setMediaList(mediaModelMapper.transform(playlistModel.getMediaModelList()));
        }
        return playlist;
    }

    @Override
    protected Playlist createNewMediaInstance() {
        return new Playlist();
    }
}

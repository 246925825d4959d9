/*
 * Maps playlists: the base fills the common media fields, the injected mapper converts the media
 * items, and this same mapper converts child playlists.
 */
package com.garderio.media.domain.mapper.impl;

import com.garderio.media.data.models.PlaylistEntity;
import com.garderio.media.domain.models.PlaylistModel;

public class PlaylistEntityMapper extends BaseMediaEntityMapper<PlaylistEntity, PlaylistModel> {

    private MediaEntityMapper mediaEntityMapper;
    public  PlaylistEntityMapper(MediaEntityMapper mediaEntityMapper) {
        this.mediaEntityMapper = mediaEntityMapper;
    }

    @Override
    public PlaylistModel transform(PlaylistEntity entity) {
        PlaylistModel model = super.transform(entity);
        if (model != null) {
            model.setMediaModelList(mediaEntityMapper.transform(entity.getMediaEntities()));
            // The inherited list overload calls back into this transform, so nested playlists
            // convert recursively; the recursion stops only at null or empty child lists.
            model.setChildPlaylist(transform(entity.getChildPlaylistEntities()));
        }

        return model;
    }

    @Override
    protected PlaylistModel createNewMediaModelInstance() {
        return new PlaylistModel();
    }
}

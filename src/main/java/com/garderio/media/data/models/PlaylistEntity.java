/*
 * A playlist is itself a media entity and forms a tree: it can hold nested child playlists as well
 * as its own media entries. Both lists stay null until their setters are called.
 */
package com.garderio.media.data.models;

import java.util.List;

public class PlaylistEntity extends MediaEntity {

    private List<PlaylistEntity> childPlaylistEntities;

    private List<MediaEntity> mediaEntities;

    public List<PlaylistEntity> getChildPlaylistEntities() {
        return childPlaylistEntities;
    }

    public void setChildPlaylistEntities(List<PlaylistEntity> childPlaylistModels) {
        this.childPlaylistEntities = childPlaylistModels;
    }

    public List<MediaEntity> getMediaEntities() {
        return mediaEntities;
    }

    public void setMediaEntities(List<MediaEntity> mediaEntities) {
        this.mediaEntities = mediaEntities;
    }
}

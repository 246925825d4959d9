/*
 * A media item holding its own entries plus nested playlists, so playlists can form a tree; both
 * lists stay null until set.
 */
package com.garderio.media.domain.models;

import java.util.List;

public class PlaylistModel extends MediaModel {
    private List<MediaModel> mediaModelList;
    /**
     * Each child is itself a PlaylistModel and may hold further children.
     */
    private List<PlaylistModel> childPlaylist;

    public List<MediaModel> getMediaModelList() {
        return mediaModelList;
    }

    public void setMediaModelList(List<MediaModel> mediaModelList) {
        this.mediaModelList = mediaModelList;
    }

    public List<PlaylistModel> getChildPlaylist() {
        return childPlaylist;
    }

    public void setChildPlaylist(List<PlaylistModel> childPlaylist) {
        this.childPlaylist = childPlaylist;
    }
}

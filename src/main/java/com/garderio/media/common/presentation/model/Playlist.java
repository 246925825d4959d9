/*
 * Media subclass that forms a tree: mediaList holds the items and childPlaylist holds nested
 * playlists, each of which may nest further.
 */
package com.garderio.media.common.presentation.model;

import java.util.List;

/**
 * A media that holds other media and nested playlists; either list may be null.
 */
public class Playlist extends Media {

    /**
     * Equality stays the one in Media, by id, so two playlists with the same id are equal whatever
     * their contents.
     */
    private List<Media> mediaList;
    private List<Playlist> childPlaylist;

    public List<Media> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
    }

    public List<Playlist> getChildPlaylist() {
        return childPlaylist;
    }

    public void setChildPlaylist(List<Playlist> childPlaylist) {
        this.childPlaylist = childPlaylist;
    }
}

/*
 * Wraps the list of link groups needed to play one item; the list is null until set, and the
 * setter keeps the caller's reference.
 */
package com.garderio.media.data.models;

import java.util.List;

public class MediaPlayingEntity {

    private List<MediaLinkInfoEntity> mediaLinkInfoEntityList;

    public List<MediaLinkInfoEntity> getMediaLinkInfoEntityList() {
        return mediaLinkInfoEntityList;
    }

    public void setMediaLinkInfoEntityList(List<MediaLinkInfoEntity> mediaLinkInfoEntityList) {
        this.mediaLinkInfoEntityList = mediaLinkInfoEntityList;
    }
}

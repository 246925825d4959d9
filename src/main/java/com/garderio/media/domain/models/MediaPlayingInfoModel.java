/*
 * Collects the link groups needed to play one media item; the list stays null until it is set or
 * the first group is added.
 */
package com.garderio.media.domain.models;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayingInfoModel {

    //could contain links to different resolutions
    //could be for different types. Preroll & Video
    private List<MediaLinkInfoModel> mediaContentLinks;

    public List<MediaLinkInfoModel> getMediaContentLinks() {
        return mediaContentLinks;
    }

    public void setMediaContentLinks(List<MediaLinkInfoModel> mediaContentLinks) {
        this.mediaContentLinks = mediaContentLinks;
    }

    /**
     * Creates the list on first use so adding works on a fresh model.
     */
    public void addMediaLinkInfoModel(MediaLinkInfoModel mediaLinkInfoModel) {
        if (mediaContentLinks == null) mediaContentLinks = new ArrayList<>();

        mediaContentLinks.add(mediaLinkInfoModel);
    }
}

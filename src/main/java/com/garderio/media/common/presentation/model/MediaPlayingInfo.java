/*
 * Holds an ordered list of media link entries. The list is created on the first add, and entries
 * can be looked up by position with a bounds check.
 */
package com.garderio.media.common.presentation.model;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayingInfo {
    private List<MediaLinkInfo> mediaContentLinks;

    public List<MediaLinkInfo> getMediaContentLinks() {
        return mediaContentLinks;
    }

    public void setMediaContentLinks(List<MediaLinkInfo> mediaContentLinks) {
        this.mediaContentLinks = mediaContentLinks;
    }

    public void addMediaContentLink(MediaLinkInfo mediaLinkInfo){
        if (mediaContentLinks == null) {
            mediaContentLinks = new ArrayList<>();
        }
        mediaContentLinks.add(mediaLinkInfo);
    }

    /**
     * Returns null instead of throwing when the list is unset or the index is negative or past the
     * end, e.g. index 2 on a two-entry list.
     */
    public MediaLinkInfo getMediaLinkInfoWithIndex(int index){
        if (mediaContentLinks != null && index >=0 && index < mediaContentLinks.size())
            return mediaContentLinks.get(index);
        return null;
    }

    public MediaLinkInfo getLinkWithType(@MediaLinkInfo.LinkType int linkType){
        throw new RuntimeException("Not implemented");
    }
}

/*
 * Holds one group of playback links: the video URLs, the subtitle links that go with them, and an
 * int tag saying which kind of content the group is, checked against the three constants below.
 */
package com.garderio.media.data.models;

import java.util.List;

public class MediaLinkInfoEntity {

    private List<VideoLinkEntity> urls;

    /**
     * Starts as VIDEO_TYPE; setLinkType stores any int without checking it.
     */
    private int linkType = VIDEO_TYPE;

    private List<SubtitleLinkEntity> subLinks;

    //0 for movie, 1 for preroll, 2 for ads
    public static final int PREROLL_TYPE = 1;

    public static final int AD_TYPE = 2;

    public static final int VIDEO_TYPE = 0;

    public List<VideoLinkEntity> getUrls() {
        return urls;
    }

    public void setUrls(List<VideoLinkEntity> urls) {
        this.urls = urls;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public List<SubtitleLinkEntity> getSubLinks() {
        return subLinks;
    }

    public void setSubLinks(List<SubtitleLinkEntity> subLinks) {
        this.subLinks = subLinks;
    }
}

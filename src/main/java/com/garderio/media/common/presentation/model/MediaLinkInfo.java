/*
 * Bean grouping the video links and subtitle links of one kind of stream. The kind is an int
 * constant marked with the LinkType annotation.
 */
package com.garderio.media.common.presentation.model;

import java.util.List;

/**
 * The video links (one per bit rate) and subtitle links of one link type of a media.
 */
public class MediaLinkInfo {

    public static final int VIDEO_TYPE = 0;
    public static final int PREROLL_TYPE = 1;
    public static final int AD_TYPE = 2;

    /**
     * Marks values that are one of VIDEO_TYPE, PREROLL_TYPE or AD_TYPE.
     */
    public @interface LinkType {}

    /**
     * Stays 0, the value of VIDEO_TYPE, until setLinkType is called.
     */
    @LinkType
    private int linkType;
    private List<VideoLink> urls;
    private List<SubtitleLink> subLinks;

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(@LinkType int linkType) {
        this.linkType = linkType;
    }

    public List<VideoLink> getUrls() {
        return urls;
    }

    public void setUrls(List<VideoLink> urls) {
        this.urls = urls;
    }

    public List<SubtitleLink> getSubLinks() {
        return subLinks;
    }

    public void setSubLinks(List<SubtitleLink> subLinks) {
        this.subLinks = subLinks;
    }
}

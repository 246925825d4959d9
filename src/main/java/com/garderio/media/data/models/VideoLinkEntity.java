/*
 * Record of one stream with getters only, so no method of this class can set its fields, which
 * start as null and 0.
 */
package com.garderio.media.data.models;

/**
 * One video stream of a link entry, with its bit rate and frame size.
 */
public class VideoLinkEntity {

    private String videoUrl;

    private int bitRate;

    private int width;

    private int height;

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

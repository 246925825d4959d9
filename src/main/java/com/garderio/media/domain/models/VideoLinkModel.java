/*
 * The URL is fixed by the constructor; bit rate, width and height start at 0, and only the bit
 * rate can be read back.
 */
package com.garderio.media.domain.models;

/**
 * One playable video URL, with its bit rate and frame size when the source gives them.
 */
public class VideoLinkModel {

    private String url;

    private int bitrate;

    private int width;

    private int height;

    /**
     * No null check: a null url is stored as given.
     */
    public VideoLinkModel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeght(int height) {
        this.height = height;
    }
}

/*
 * Serializable bean for one stream URL at one bit rate. It defines value equality over both
 * fields, so links work as HashSet members and HashMap keys.
 */
package com.garderio.media.common.presentation.model;

import java.io.Serializable;

/**
 * One playable stream URL and its bit rate. Links are equal when URL and bit rate are equal, so
 * the player can tell whether a link is the one it already holds.
 */
public class VideoLink implements Serializable {

    private String videoUrl;
    private int bitRate;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof VideoLink)) return false;
        VideoLink other = (VideoLink) o;
        // The same URL at 800 and at 1200 gives two different links, while two null URLs at the
        // same rate are equal.
        return bitRate == other.bitRate
                && (videoUrl != null ? videoUrl.equals(other.videoUrl) : other.videoUrl == null);
    }

    @Override
    public int hashCode() {
        // For URL hash h and rate 800 the hash is 31 * h + 800. Setting either field while the
        // link is in a HashSet leaves it under its old hash.
        return 31 * (videoUrl != null ? videoUrl.hashCode() : 0) + bitRate;
    }
}

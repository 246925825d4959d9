/*
 * Holds a media item together with playback settings for it: fullscreen state, volume, brightness
 * and whether its playlist finished. It is a plain holder with getters and setters, and nothing
 * here checks or clamps the values.
 */
package com.garderio.media.widget.player.models;

import com.garderio.media.common.presentation.model.Media;

public class RelatedMediaInfo {

    private Media media;

    private boolean isPlayingInFullscreen = false;

    /**
     * Starts at -1 while brightnessValue starts at the float default 0; the setter accepts any
     * value, so -1 stays until a caller replaces it.
     */
    private float  volumeValue = -1;

    private float  brightnessValue;

    private boolean isPlaylistFinished = false;

    public float getVolumeValue() {
        return volumeValue;
    }

    public void setVolumeValue(float volumeValue) {
        this.volumeValue = volumeValue;
    }

    public float getBrightnessValue() {
        return brightnessValue;
    }

    public void setBrightnessValue(float brightnessValue) {
        this.brightnessValue = brightnessValue;
    }

    public boolean isPlayingInFullscreen() {
        return isPlayingInFullscreen;
    }

    public void setIsPlayingInFullscreen(boolean playingInFullscreen) {
        isPlayingInFullscreen = playingInFullscreen;
    }

    public boolean isPlaylistFinished() {
        return isPlaylistFinished;
    }

    public void setIsPlaylistFinished(boolean playlistFinished) {
        this.isPlaylistFinished = playlistFinished;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }
}

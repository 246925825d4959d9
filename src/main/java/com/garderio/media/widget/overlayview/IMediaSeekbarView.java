package com.garderio.media.widget.overlayview;

/**
 * Seekbar overlay. Duration, buffer and current position are on the same integer scale, and user
 * seeks arrive through onSeekbarAdjusted.
 */
public interface IMediaSeekbarView extends IControlsView, IMediaPlayerControl{

    /**
     * set the maximum value of the seekbar
     * @param value the maximum value
     */
    void setDuration(int value);

    /**
     * set the buffer position of the seekbar
     * @param value buffer position
     */
    void setBufferPosition(int value);

    /**
     * set the current position of the seekbar
     * @param value current position
     */
    void setCurrentPosition(int value);
}

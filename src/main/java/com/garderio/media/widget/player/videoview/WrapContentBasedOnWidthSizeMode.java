/*
 * Turns the player view's width and the video's frame size into a layout size that fills that
 * width and scales the height to match; with no known width it leaves the view alone.
 */
package com.garderio.media.widget.player.videoview;

import android.graphics.Point;
import android.view.ViewGroup;

/**
 * Takes the full width of the player view and a height that keeps the video's aspect ratio, e.g.
 * a 1280x720 video 1080 px wide is 607 px high. Until the video size is known the height is the
 * default height given to the constructor.
 */
public class WrapContentBasedOnWidthSizeMode implements VideoSizeMode {

    private final int defaultHeight;

    public WrapContentBasedOnWidthSizeMode(int defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    @Override
    public Point calculateViewSize(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight,
                                   int viewWidth, int viewHeight) {
        // The player view's width rules; before it is laid out, its parent's width is used.
        int width = surfaceWidth > 0 ? surfaceWidth : viewWidth;
        // Neither view is laid out yet, so null tells the caller to keep the current size.
        if (width <= 0) {
            return null;
        }

        if (videoWidth <= 0 || videoHeight <= 0) {
            return new Point(width, defaultHeight);
        }
        // The product is taken in long so that a large width times a large height cannot overflow
        // int; the division then truncates toward zero.
        return new Point(width, (int) ((long) width * videoHeight / videoWidth));
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight);
    }
}

package com.garderio.media.widget.player.videoview;

import android.graphics.Point;
import android.view.ViewGroup;

/**
 * Decides how big a player's video view is. Sizes are in pixels; a video size of 0 x 0 means the
 * video is not prepared yet.
 */
public interface VideoSizeMode {

    /**
     * @param videoWidth    width of the video frames
     * @param videoHeight   height of the video frames
     * @param surfaceWidth  width of the player view that holds the video view
     * @param surfaceHeight height of the player view that holds the video view
     * @param viewWidth     width of the player view's parent
     * @param viewHeight    height of the player view's parent
     * @return the video view's new width and height (layout params values, so MATCH_PARENT is
     * allowed), or null to keep its current size
     */
    Point calculateViewSize(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight,
                            int viewWidth, int viewHeight);

    /**
     * Layout params for a video view created before any size is known.
     */
    ViewGroup.LayoutParams generateDefaultLayoutParams();
}

/*
 * Implements VideoSizeMode as aspect-fit scaling: the result fits inside the available area and
 * keeps the video's ratio, or is MATCH_PARENT on both sides while any size is unknown.
 */
package com.garderio.media.widget.player.videoview;

import android.graphics.Point;
import android.view.ViewGroup;

/**
 * Fills the player view. Once the video size is known the video view is the largest box of the
 * video's aspect ratio that fits the player view (letterboxed), e.g. a 1280x720 video in a
 * 1000x1000 player gets 1000x562.
 */
public class MatchParentSizeMode implements VideoSizeMode {

    @Override
    public Point calculateViewSize(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight,
                                   int viewWidth, int viewHeight) {
        // The player view's own size is the box; before it is laid out, its parent's size is used.
        int boxWidth = surfaceWidth > 0 ? surfaceWidth : viewWidth;
        int boxHeight = surfaceHeight > 0 ? surfaceHeight : viewHeight;

        // A zero or negative size, such as a video size before preparation, gives MATCH_PARENT
        // (-1) for both sides.
        if (videoWidth <= 0 || videoHeight <= 0 || boxWidth <= 0 || boxHeight <= 0) {
            return new Point(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Compare the aspect ratios by cross-multiplying to pick the limiting side.
        if ((long) videoWidth * boxHeight > (long) boxWidth * videoHeight) {
            return new Point(boxWidth, (int) ((long) boxWidth * videoHeight / videoWidth));
        } else {
            // Equal ratios land here: 1920x1080 in 1280x720 gives 720*1920/1080 = 1280, so
            // 1280x720; the long products keep large sizes from overflowing int.
            return new Point((int) ((long) boxHeight * videoWidth / videoHeight), boxHeight);
        }
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // The default layout params fill the parent on both sides.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
}

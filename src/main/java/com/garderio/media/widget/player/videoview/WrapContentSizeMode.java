/*
 * Maps a video's size straight to the view size, and gives default layout params sized by the
 * minimum width and height it was built with.
 */
package com.garderio.media.widget.player.videoview;

import android.graphics.Point;
import android.view.ViewGroup;

public class WrapContentSizeMode implements VideoSizeMode {

    private int minWidth = 0;
    private int minHeight = 0;

    public WrapContentSizeMode(int minWidth, int minHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    @Override
    public Point calculateViewSize(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight, int viewWidth, int viewHeight) {
        Point newSize;

        // Null only when both dimensions are non-positive; a single known dimension still yields a
        // point, e.g. 0 by 480 gives Point(0, 480).
        if (videoWidth <= 0 && videoHeight <= 0) {
            newSize = null;
        } else {
            newSize = new Point(videoWidth, videoHeight);
        }

        return newSize;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // The minimums go in as the literal width and height values of the params.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(minWidth, minHeight);
        return params;
    }
}

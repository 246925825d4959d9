package com.garderio.media.widget.overlayview;

import android.support.annotation.NonNull;

import com.garderio.media.widget.player.MediaFunction;
import com.garderio.media.widget.player.models.RelatedMediaInfo;

/**
 * interface wrapper of the OverlayOverlayView
 */

public interface IMediaPlayerControl {
    /**
     * show the OverlayView
     */
    void show();

    /**
     * hide the OverlayView
     */
    void hide();

    /**
     * set function data for the OverlayView
     * @param function
     * @see MediaFunction
     */
    void update(@NonNull MediaFunction function, RelatedMediaInfo info);

    /**
     * The shown implementations return true exactly while getVisibility() is VISIBLE, so INVISIBLE
     * and GONE both count as hidden.
     */
    boolean isShowing();
}

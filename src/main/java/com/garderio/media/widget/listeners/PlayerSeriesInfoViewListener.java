/*
 * Callback receiving the Episode clicked in a series info view.
 */
package com.garderio.media.widget.listeners;

import com.garderio.media.common.presentation.model.Episode;

public interface PlayerSeriesInfoViewListener {
    void onEpisodeClicked(Episode episode);
}

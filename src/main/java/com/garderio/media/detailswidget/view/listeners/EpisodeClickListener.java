/*
 * Single-method callback, so a lambda or method reference can serve as the episode tap handler.
 */
package com.garderio.media.detailswidget.view.listeners;

import com.garderio.media.common.presentation.model.Episode;

/**
 * Receives a tap on an episode row, with its list position and whether the row is the selected
 * one.
 */
public interface EpisodeClickListener {
    void onEpisodeClicked(Episode episode, int position, boolean isSelected);
}

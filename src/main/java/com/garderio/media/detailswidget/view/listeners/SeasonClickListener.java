/*
 * Single-method callback, so a lambda or method reference can handle season taps.
 */
package com.garderio.media.detailswidget.view.listeners;

import com.garderio.media.common.presentation.model.Season;

/**
 * Receives a tap on a season, with its position in the season list.
 */
public interface SeasonClickListener {
    void onSeasonClicked(Season season, int position);
}

/*
 * Two separate callbacks let one handler treat playing the movie and watching its trailer
 * differently.
 */
package com.garderio.media.detailswidget.view.listeners;

import com.garderio.media.common.presentation.model.Media;

/**
 * Receives the play and trailer actions of the movie details view, with the movie it shows.
 */
public interface MovieDetailsClickListener {
    void onPlayMovieClicked(Media media);

    void onWatchTrailerClicked(Media media);
}

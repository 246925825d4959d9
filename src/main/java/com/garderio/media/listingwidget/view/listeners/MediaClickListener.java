/*
 * Passing itemView along with the Media lets a handler work with the exact row view that was
 * tapped.
 */
package com.garderio.media.listingwidget.view.listeners;

import android.view.View;

import com.garderio.media.common.presentation.model.Media;

/**
 * Receives a tap on a media item, with the item view that was tapped.
 */
public interface MediaClickListener {
    void onMediaClicked(Media media, View itemView);
}

/*
 * A media function that can also prepare a URL flagged as ad or content, and register playback
 * callbacks.
 */
package com.valroto.android.fsp.presentation.view.player.ima;

import android.net.Uri;

import com.garderio.media.widget.player.MediaFunction;

public interface PlayerViewWithAd extends MediaFunction {
    void prepareUrl(Uri firstContentUri, int startFrom, boolean isPlayingAd);

    void addPlayerCallback(PlayerViewWithAdController.PlayerCallback callback);
}

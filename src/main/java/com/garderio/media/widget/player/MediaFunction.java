/*
 * Playback operations addressed by Uri: preparing or playing a source, optionally from a last
 * position, plus transport control and duration, position and buffering queries.
 */
package com.garderio.media.widget.player;

import android.net.Uri;

public interface MediaFunction {

    void reload();

    void prepareUrl(Uri url);

    void prepareUrl(Uri url, int lastPlayingPosition);

    void play(Uri url);

    void play(Uri url, int lastPlayingPosition);

    boolean isVideoPlaying();

    boolean isVideoPlayingCompleted();

    void pause();

    void start();

    void suspend();

    void stop();

    void seekTo(int position);

    int getDuration();

    int getCurrentPosition();

    int getBufferPercentage();
}

/*
 * Passes player lifecycle events to a list of callbacks and decides whether completion reaches the
 * content completion listener. The ad flag is written by onPlay, onPrepareUrl and setPlayingAd and
 * read by onCompletion.
 */
package com.valroto.android.fsp.presentation.view.player.ima;

import com.garderio.media.widget.player.PlayerView;

import java.util.ArrayList;
import java.util.List;

public class PlayerViewWithAdController {

    public interface PlayerCallback {
        void onError();

        void onCompleted();

        void onPlay();

        void onResume();

        void onPause();
    }

    /**
     * Duplicates are allowed, and callbacks run in the order they were added.
     */
    private List<PlayerCallback> videoPlayerCallbacks = new ArrayList<PlayerCallback>();

    private PlayerView.OnVideoCompletedListener onVideoCompletedListener;

    public void addPlayerCallback(PlayerCallback callback) {
        videoPlayerCallbacks.add(callback);
    }

    public void onError() {
        for (PlayerCallback callback : videoPlayerCallbacks) {
            callback.onError();
        }
    }

    /**
     * While the ad flag is true, completion reaches only the callbacks; the content listener is
     * skipped. With no listener set, only the callbacks run.
     */
    public void onCompletion() {
        if (!isPlayingAd) {
            if (onVideoCompletedListener != null) {
                onVideoCompletedListener.onMediaPlayerCompleted();
            }
        }

        for (PlayerCallback callback : videoPlayerCallbacks) {
            callback.onCompleted();
        }
    }

    /**
     * A start after completion is reported as play, and a start while not playing as resume. When
     * already playing nothing fires, so (false, true) notifies no one.
     */
    public void onStart(boolean isVideoPlayingCompleted, boolean isVideoPlaying) {
        if (isVideoPlayingCompleted) {
            for (PlayerCallback callback : videoPlayerCallbacks) {
                callback.onPlay();
            }
        } else if (!isVideoPlaying) {
            for (PlayerCallback callback : videoPlayerCallbacks) {
                callback.onResume();
            }
        }
    }

    public void onPause() {
        for (PlayerCallback callback : videoPlayerCallbacks) {
            callback.onPause();
        }
    }

    /**
     * Defaults to false, so completion reaches the listener until an ad is flagged.
     */
    private boolean isPlayingAd;

    public void onPlay(boolean isPlayingAd) {
        setPlayingAd(isPlayingAd);
    }

    public boolean isPlayingAd() {
        return isPlayingAd;
    }

    public void setPlayingAd(boolean isPlayingAd) {
        this.isPlayingAd = isPlayingAd;
    }

    public void onPrepareUrl(boolean isPlayingAd) {
        this.setPlayingAd(isPlayingAd);
    }

    public void setOnVideoCompletedListener(PlayerView.OnVideoCompletedListener onVideoCompletedListener) {
        this.onVideoCompletedListener = onVideoCompletedListener;
    }
}

/*
 * Stand-in for ExoPlayer 2's MediaSource: what the SimpleExoPlayer stand-in plays. A source
 * tells the player, on the main looper, its duration and the tracks it declares by type, or the
 * error that kept it from loading.
 */
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    interface Listener {

        /**
         * ExoPlayer's listener gets a Timeline and manifest, not durations and groups.
         */
        void onSourceInfoRefreshed(long durationMs, TrackGroupArray videoGroups,
                                   TrackGroupArray audioGroups, TrackGroupArray textGroups);

        void onSourceError(IOException error);
    }

    void prepareSource(Listener listener);

    void releaseSource();
}

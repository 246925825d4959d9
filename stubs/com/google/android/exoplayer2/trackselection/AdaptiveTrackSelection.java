/*
 * Stand-in for ExoPlayer 2's AdaptiveTrackSelection: only its Factory, which the app hands to
 * DefaultTrackSelector. The player stand-in downloads no media, so nothing adapts to bandwidth.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {

        /**
         * The bandwidth meter argument is ignored.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}

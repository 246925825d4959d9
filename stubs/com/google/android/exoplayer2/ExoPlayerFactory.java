/*
 * Stand-in for ExoPlayer 2's ExoPlayerFactory: makes the SimpleExoPlayer stand-in, which plays
 * nothing itself (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * The context is ignored here, while ExoPlayer's factory builds its renderers with it.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, MappingTrackSelector trackSelector) {
        return new SimpleExoPlayer(trackSelector);
    }
}

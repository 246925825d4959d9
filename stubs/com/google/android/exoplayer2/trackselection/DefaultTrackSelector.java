/*
 * Stand-in for ExoPlayer 2's DefaultTrackSelector: the MappingTrackSelector stand-in as the app
 * makes it. Without an override, a renderer plays its first group (group 0).
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends MappingTrackSelector {

    /**
     * The selection factory argument is ignored.
     */
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}

/*
 * Stand-in for ExoPlayer 2's FixedTrackSelection: only its Factory, named in a
 * MappingTrackSelector.SelectionOverride of one fixed track.
 */
package com.google.android.exoplayer2.trackselection;

public final class FixedTrackSelection {

    private FixedTrackSelection() {
    }

    /**
     * Unlike ExoPlayer's, this creates no selection.
     */
    public static final class Factory implements TrackSelection.Factory {
    }
}

/*
 * Stand-in for ExoPlayer 2's TrackSelection: only its Factory type, which the app hands to the
 * track selector stand-ins. Those keep the selection as overrides and make no selection objects.
 */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    /**
     * Declares no methods here.
     */
    interface Factory {
    }
}

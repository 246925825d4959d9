/*
 * Stand-in for ExoPlayer 2's TrackGroupArray: the track groups of one type that a media source
 * declares. Two arrays are equal when they hold the same groups, so a track selection override
 * set for one prepared source does not apply to the groups of another.
 */
package com.google.android.exoplayer2.source;

import java.util.Arrays;

public final class TrackGroupArray {

    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    public final int length;
    private final TrackGroup[] trackGroups;

    public TrackGroupArray(TrackGroup... trackGroups) {
        this.trackGroups = trackGroups;
        this.length = trackGroups.length;
    }

    public TrackGroup get(int index) {
        return trackGroups[index];
    }

    @Override
    public boolean equals(Object obj) {
        // Stub groups compare by identity, so two loads of one playlist give unequal arrays, while
        // ExoPlayer compares their formats.
        return obj instanceof TrackGroupArray && Arrays.equals(trackGroups, ((TrackGroupArray) obj).trackGroups);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(trackGroups);
    }
}

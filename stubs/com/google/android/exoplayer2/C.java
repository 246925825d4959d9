/*
 * Stand-in for ExoPlayer 2's C (constants): only the track types and the unset time that the
 * app and the other ExoPlayer stand-ins use. ExoPlayer 2 is served only from 2.14 on (AndroidX,
 * without the classes the app names), so its classes are stand-ins here.
 */
package com.google.android.exoplayer2;

public final class C {

    /** A time or duration that is not known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final int TRACK_TYPE_TEXT = 3;

    private C() {
    }
}

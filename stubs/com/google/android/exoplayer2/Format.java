/*
 * Stand-in for ExoPlayer 2's Format: one track that a media source declares. The app shows its
 * id in the audio track picker (an HLS rendition's NAME); the player stand-in reads the video size.
 */
package com.google.android.exoplayer2;

/**
 * The stub has only four fields, while ExoPlayer's Format also carries MIME types, bitrate and
 * codecs.
 */
public final class Format {

    /** A value that the source does not tell. */
    public static final int NO_VALUE = -1;

    public final String id;
    public final String language;
    public final int width;
    public final int height;

    public Format(String id, String language, int width, int height) {
        this.id = id;
        this.language = language;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "Format(" + id + ", " + language + ", " + width + "x" + height + ")";
    }
}

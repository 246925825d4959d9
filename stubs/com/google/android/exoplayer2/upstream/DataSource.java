/*
 * Stand-in for ExoPlayer 2's DataSource: reads a resource that a media source stand-in loads
 * (an HLS playlist), as a stream.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface DataSource {

    interface Factory {

        DataSource createDataSource();
    }

    /** The caller closes the stream. */
    InputStream open(Uri uri) throws IOException;
}

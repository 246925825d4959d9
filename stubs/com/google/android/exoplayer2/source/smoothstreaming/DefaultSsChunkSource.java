/*
 * Stand-in for ExoPlayer 2's DefaultSsChunkSource: only its Factory, which the app hands to
 * SsMediaSource.Factory. The SsMediaSource stand-in loads no chunks.
 */
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultSsChunkSource {

    private DefaultSsChunkSource() {
    }

    public static final class Factory {

        /**
         * The data source factory is ignored.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}

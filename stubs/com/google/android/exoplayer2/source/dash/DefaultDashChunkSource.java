/*
 * Stand-in for ExoPlayer 2's DefaultDashChunkSource: only its Factory, which the app hands to
 * DashMediaSource.Factory. The DashMediaSource stand-in loads no chunks.
 */
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource {

    private DefaultDashChunkSource() {
    }

    public static final class Factory {

        /**
         * The data source factory is ignored.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}

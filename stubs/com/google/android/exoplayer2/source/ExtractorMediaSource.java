/*
 * Stand-in for ExoPlayer 2's ExtractorMediaSource (progressive media such as an MP4 file). The
 * file is not demuxed here: the source declares no tracks and lasts
 * BaseMediaSource.DEFAULT_DURATION_MS.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource extends BaseMediaSource {

    private ExtractorMediaSource() {
    }

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        /**
         * The data source factory, event handler and listener are all ignored.
         */
        public ExtractorMediaSource createMediaSource(Uri uri, Handler eventHandler, MediaSourceEventListener eventListener) {
            return new ExtractorMediaSource();
        }
    }
}

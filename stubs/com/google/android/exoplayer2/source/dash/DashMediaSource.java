/*
 * Stand-in for ExoPlayer 2's DashMediaSource. The DASH manifest is not read here: the source
 * declares no tracks and lasts BaseMediaSource.DEFAULT_DURATION_MS.
 */
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DashMediaSource extends BaseMediaSource {

    private DashMediaSource() {
    }

    public static final class Factory {

        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
        }

        /**
         * Both factory arguments and the event handler and listener are ignored.
         */
        public DashMediaSource createMediaSource(Uri manifestUri, Handler eventHandler, MediaSourceEventListener eventListener) {
            return new DashMediaSource();
        }
    }
}

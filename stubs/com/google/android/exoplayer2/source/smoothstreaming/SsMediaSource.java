/*
 * Stand-in for ExoPlayer 2's SsMediaSource (SmoothStreaming). The manifest is not read here: the
 * source declares no tracks and lasts BaseMediaSource.DEFAULT_DURATION_MS.
 */
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SsMediaSource extends BaseMediaSource {

    private SsMediaSource() {
    }

    public static final class Factory {

        public Factory(DefaultSsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
        }

        /**
         * Both factory arguments and the event handler and listener are ignored.
         */
        public SsMediaSource createMediaSource(Uri manifestUri, Handler eventHandler, MediaSourceEventListener eventListener) {
            return new SsMediaSource();
        }
    }
}

/*
 * Wraps an ExoPlayer instance in a PlayerView subclass, so callers can play, seek and pick tracks
 * in seconds and flat indexes instead of using the ExoPlayer API directly. initView either adopts
 * a SimpleExoPlayerView from the layout or builds one through initPlayer. It then attaches two
 * listeners that turn ExoPlayer state and video-size events into MediaPlayer-style info and error
 * codes, which onInfo and onError map to playing-state numbers for the listener. The reported
 * video size, this view's size and the parent's size drive changeLayoutMode, which resizes the
 * player view. Listeners are removed and the player released when the view leaves the window.
 */
package com.valroto.android.fsp.presentation.view.player.interactive;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.view.player.multiaudio.PlayerViewWithMultiAutoOptions;
import com.valroto.android.fsp.util.L;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.garderio.media.widget.player.PlayerView;
import com.garderio.media.widget.player.videoview.VideoSizeMode;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

public class ExoPlayerWrapperView
        extends PlayerView
        implements MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, PlayerViewWithMultiAutoOptions {

    /**
     * Info code passed to onInfo when the first frame is rendered; onInfo maps it to playing state
     * 3.
     */
    public final static int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    /**
     * Used by setAudioTrack so an override pins exactly one track of a group instead of letting
     * the selector adapt.
     */
    private static final TrackSelection.Factory FIXED_FACTORY = new FixedTrackSelection.Factory();

    static {
        // Runs once, when the class loads, and installs a process-wide default cookie handler for
        // java.net connections. Cookies are accepted only from the server that sent them, so a
        // streaming server's cookies come back on its later segment requests.
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
    }

    private SimpleExoPlayerView videoView;
    private int minWidth;
    private int minHeight;
    private Player.EventListener onVideoPlayListener;
    protected boolean isVideoCompleted = false;
    protected boolean isVideoPlaying = false;

    private Handler mainHandler;

    /**
     * Created only in initPlayer; the track query and audio override methods read their mapped
     * track info from it.
     */
    private DefaultTrackSelector trackSelector;
    /**
     * Created only in initPlayer and shared by every media source that buildMediaSource creates.
     */
    private DataSource.Factory mediaDataSourceFactory;

    /**
     * Last size reported by the player, 0 until the first onVideoSizeChanged; changeLayoutMode
     * passes it to the size mode's calculation.
     */
    private int videoHeight = 0;
    private int videoWidth = 0;

    /**
     * Turns ExoPlayer callbacks into the MediaPlayer-style calls this class also accepts, so one
     * code path feeds the listener. Every player error becomes onError(null, 1, 0), and since
     * MediaPlayer.MEDIA_ERROR_UNKNOWN is 1 it reaches the listener as state -1001.
     */
    private Player.DefaultEventListener playerListener = new Player.DefaultEventListener() {
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            onError(null, 1, 0);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    // Buffering start becomes playing state 1 in onInfo.
                    onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
                    break;
                // Once ready, the size mode is applied again so the view fits the frames that are
                // about to show, and playing state 2 is reported.
                case Player.STATE_READY:
                    //player start & run
                    changeLayoutMode(getVideoSizeMode());
                    onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                    break;
                case Player.STATE_ENDED:
                    //video completed
                    onCompletion();
                    break;
                case Player.STATE_IDLE:
                default:
                    //video idle
                    break;
            }
        }
    };

    private SimpleExoPlayer.VideoListener videoListener = new SimpleExoPlayer.VideoListener() {

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // Stored before changeLayoutMode runs, because that method reads these fields and not
            // its arguments.
            videoHeight = height;
            videoWidth = width;
            changeLayoutMode(getVideoSizeMode());
        }

        @Override
        public void onRenderedFirstFrame() {
            onInfo(null, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    };

    public ExoPlayerWrapperView(Context context) {
        this(context, null);
    }

    public ExoPlayerWrapperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoPlayerWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ExoPlayerWrapperView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        L.get("A.Dev").d("Buffer update " + percent);
    }

    @Override
    public void play(Uri _url) {
        play(_url, 0);
    }

    @Override
    public void play(Uri _url, final int startPosition) {
        L.get("A.Dev").d("Play url " + _url + " with player " + this);

        // prepareUrl only queues the media, and start then sets play-when-ready, so playback
        // begins as soon as enough is buffered.
        prepareUrl(_url, startPosition);
        start();
    }

    /**
     * Picks the source type from the extension: a blank overrideExtension uses the URI path,
     * otherwise "." plus the override. For example ".m3u8" gives HLS, ".mpd" DASH and ".ism"
     * SmoothStreaming, and anything else, such as ".mp4", falls to the extractor source for
     * progressive files.
     */
    private MediaSource buildMediaSource(
            Uri uri, String overrideExtension, @Nullable Handler handler, @Nullable MediaSourceEventListener listener) {
        @Util.ContentType int type = TextUtils.isEmpty(overrideExtension)
                ? Util.inferContentType(uri) : Util.inferContentType("." + overrideExtension);
        switch (type) {
            case Util.TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory), null)
                        .createMediaSource(uri, handler, listener);
            case Util.TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory), null)
                        .createMediaSource(uri, handler, listener);
            case Util.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri, handler, listener);
            default:
                return new ExtractorMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri, handler, listener);
        }
    }

    @Override
    public void prepareUrl(Uri _url, final int startPosition) {
        if (videoView != null) {
            try {
                videoView.getPlayer().stop();
            } catch (Exception e) {

            }
            // overrideExtension is null here, so the content type always comes from the URI
            // itself.
            MediaSource mediaSource = buildMediaSource(_url,null,mainHandler, null);
            videoView.getPlayer().prepare(mediaSource);
            if (startPosition > 0) {
                // startPosition is in seconds; seekTo converts it, so 30 seeks to 30000 ms.
                seekTo(startPosition);
            }
        }
    }

    @Override
    public void reload() {
        if (videoView != null) {
            isVideoPlaying = true;
            isVideoCompleted = false;
            videoView.getPlayer().seekTo(0);
            videoView.getPlayer().setPlayWhenReady(true);
        }
    }

    @Override
    public void start() {
        if (videoView != null) {
            isVideoPlaying = true;
            isVideoCompleted = false;
            videoView.getPlayer().setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (videoView != null) {
            isVideoPlaying = false;
            videoView.getPlayer().setPlayWhenReady(false);
        }
    }

    @Override
    public void stop() {
        if (videoView != null) {
            isVideoPlaying = false;
            videoView.getPlayer().stop();
        }
    }

    @Override
    public void suspend() {
        if (videoView != null) {
            try {
                isVideoPlaying = false;
                videoView.getPlayer().stop(); //dont use seekTo(0)
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void seekTo(int seconds) {
        if (videoView != null) {
            videoView.getPlayer().seekTo(seconds * 1000);
        }
    }

    @Override
    public int getCurrentPosition() {
        if (videoView != null)
        {
            Log.d("devlog","position="+((int) videoView.getPlayer().getCurrentPosition()));
            return (int) (videoView.getPlayer().getCurrentPosition() / 1000);
        }

        return 0;
    }

    @Override
    public int getBufferPercentage() {
        if (videoView != null)
            return videoView.getPlayer().getBufferedPercentage();
        return 0;
    }

    @Override
    public int getDuration() {
        if (videoView != null)
        {
            int durationSeconds = (int) videoView.getPlayer().getDuration() / 1000;
            Log.d("devlog","duration="+durationSeconds);
            return durationSeconds;
        }
        return 0;
    }

    @Override
    public boolean isVideoPlaying() {
        return isVideoPlaying;
    }

    @Override
    public boolean isVideoPlayingCompleted() {
        return isVideoCompleted;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        L.get("A.Dev").d("Android player info " + what + " " + extra);
        if (onVideoPlayingInfoListener != null) {

            int playingState;
            switch (what) {
                case MEDIA_INFO_VIDEO_RENDERING_START:
                    playingState = 3;
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    playingState = 1;
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    playingState = 2;
                    break;
                default:
                    playingState = -1;
                    break;
            }
            if (playingState != -1) {
                onVideoPlayingInfoListener.onMediaPlayerInfo(playingState);
            }

        }
        return true;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        L.get("A.Dev").d("Android player error " + what + " " + extra);

        if (onVideoPlayingInfoListener != null) {
            int playingState;
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    playingState = -1010;
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    playingState = -1007;
                    break;
                case MediaPlayer.MEDIA_ERROR_IO:
                    playingState = -1004;
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    playingState = -110;
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    playingState = -1001;
                    break;
                default:
                    playingState = -1;
                    break;
            }
            if (playingState != -1) {
                onVideoPlayingInfoListener.onMediaPlayerInfo(playingState);
            }
        }
        return true;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    @Override
    public void setOnVideoPlayListener(Player.EventListener mListener) {
        SimpleExoPlayer player = videoView.getPlayer();
        this.onVideoPlayListener = mListener;

        player.addListener(this.onVideoPlayListener);
    }

    /**
     * Lists formats group by group, so groups of sizes 2 and 3 give five entries with the second
     * group starting at index 2. A null array gives an empty list. The other track methods use
     * this order for their flat indexes.
     */
    private List<Format> flattenTrackGroupArray(TrackGroupArray source) {
        List<Format> destLst = new ArrayList<Format>();
        if (source == null) {
            return destLst;
        }
        for (int i = 0; i < source.length; i++) {
            TrackGroup group = source.get(i);
            for (int j = 0; j < group.length; j++) {
                destLst.add(group.getFormat(j));
            }
        }
        return destLst;
    }

    @Override
    public int getTrackCount(int trackType) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return 0;
        }
        for (int i = 0; i < mappedTrackInfo.length; i++) {
            if (getExoPlayer().getRendererType(i) == trackType) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                //lst of Format in one group
                List<Format> tracks = flattenTrackGroupArray(trackGroups);
                return tracks.size();
            }
        }
        return 0;
    }

    @Override
    public Format getTrackFormat(int trackType, int index) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

        for (int i = 0; i < mappedTrackInfo.length; i++) {
            if (getExoPlayer().getRendererType(i) == trackType) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);

                List<Format> tracks = flattenTrackGroupArray(trackGroups);
                if (tracks == null || tracks.size() <= index) {
                    return null;
                }
                return tracks.get(index);
            }
        }
        return null;
    }

    @Override
    public int getSelectedTrack(int trackType) {
        // Returns the override's position in the flattened format list, 0 when there is no override,
        // and -1 when no renderer of that type exists.
        int selectedIndex=0;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        for (int i = 0; i < mappedTrackInfo.length; i++) {
            if (getExoPlayer().getRendererType(i) == trackType) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                MappingTrackSelector.SelectionOverride selectionOverride = trackSelector.getSelectionOverride(i, trackGroups);
                if (selectionOverride != null) {
                    // With groups of sizes 2 and 3 and an override on group 1 at track 1, the two
                    // tracks of group 0 are added and then 1, giving 3.
                    for (int g = 0; g < selectionOverride.groupIndex; g++) {
                        selectedIndex += trackGroups.get(g).length;
                    }
                    selectedIndex += selectionOverride.tracks[0];
                }
                return selectedIndex;
            }
        }
        return -1;
    }


    @Override
    protected void initView() {
        View view = findViewById(R.id.media_video_view);
        if (view == null || (!(view instanceof SimpleExoPlayerView))) {
            initPlayer();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getVideoSizeMode().generateDefaultLayoutParams());
            params.gravity = Gravity.CENTER;

            // The layout params start from the current size mode's defaults; changeLayoutMode
            // replaces the width and height later.
            addView(videoView, params);
        } else {
            videoView = (SimpleExoPlayerView) view;
        }

        videoView.getPlayer().addListener(playerListener);
        videoView.getPlayer().addVideoListener(videoListener);

        videoView.setUseController(false);
    }

    /**
     * Called when the player reaches its end state. It marks the video completed and not playing
     * before notifying the completion listener, so the listener sees the final flags.
     */
    protected void onCompletion() {
        isVideoCompleted = true;
        isVideoPlaying = false;

        if (onVideoCompletedListener != null) {
            onVideoCompletedListener.onMediaPlayerCompleted();
        }
    }

    public SimpleExoPlayer getExoPlayer() {
        return videoView.getPlayer();
    }

    public SimpleExoPlayerView getVideoView() {
        return videoView;
    }

    @Override
    public void setAudioTrack(int audioTrackId) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        for (int i = 0; i < mappedTrackInfo.length; i++) {
            if (getExoPlayer().getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                // audioTrackId is a position in the flattened format list, and that track of its
                // group is fixed. Only the first audio renderer is overridden.
                int groupIndex = 0;
                int trackIndex = audioTrackId;
                // For groups of sizes 2 and 3, id 3 skips group 0 (3 >= 2, leaving 1) and stops in
                // group 1, fixing its track 1. Id 5 runs past both groups, so the loop breaks
                // without setting an override.
                while (groupIndex < trackGroups.length && trackIndex >= trackGroups.get(groupIndex).length) {
                    trackIndex -= trackGroups.get(groupIndex).length;
                    groupIndex++;
                }
                if (groupIndex >= trackGroups.length) {
                    break;
                }
                MappingTrackSelector.SelectionOverride override = new MappingTrackSelector.SelectionOverride(FIXED_FACTORY, groupIndex, trackIndex);
                trackSelector.setSelectionOverride(i, trackGroups, override);
                break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        L.get("A.Dev").d("On playerview detached");
        if (videoView != null) {
            videoView.getPlayer().removeListener(this.onVideoPlayListener);
            videoView.getPlayer().removeVideoListener(videoListener);
            videoView.getPlayer().removeListener(playerListener);

            videoView.getPlayer().release();

        }
        isVideoPlaying = false;

        super.onDetachedFromWindow();
    }

    private void initPlayer() {
        // The Handler binds to the looper of the thread that runs initView and is passed to media
        // sources for their event callbacks.
        mainHandler = new Handler();
        // One bandwidth meter is shared so that the data source feeds it transfer measurements and
        // the adaptive track selection reads its estimates.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        mediaDataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), "FSP"), bandwidthMeter);
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        // The selector must exist before the player is created, because the player is built around
        // it and the track methods later query it.
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        SimpleExoPlayer videoPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);
        videoView = new SimpleExoPlayerView(getContext());
        videoView.setPlayer(videoPlayer);

    }

    @Override
    public void setVideoSizeMode(VideoSizeMode videoMode) {
        // Applies the new mode directly, because getVideoSizeMode still returns the old mode until
        // the super call stores it.
        changeLayoutMode(videoMode);
        super.setVideoSizeMode(videoMode);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-fits the video only when this view's size or position changed, not on every layout
        // pass.
        if (changed) {
            changeLayoutMode(getVideoSizeMode());
        }
    }

    private void changeLayoutMode(VideoSizeMode videoMode) {
        // Needs a parent View for the bounds; without one the layout is left unchanged.
        ViewParent parent = getParent();
        if (parent == null || (!(parent instanceof View))) {
            return;
        }
        View parentView = (View) parent;
        int parentWidth = parentView.getWidth();
        int parentHeight = parentView.getHeight();

        // The mode computes the target size from the video size, this view's size and the parent's
        // size. A null result leaves the current layout unchanged.
        Point size = videoMode.calculateViewSize(videoWidth, videoHeight, getWidth(), getHeight(), parentWidth, parentHeight);
        if (size == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.width = size.x;
        layoutParams.height = size.y;
        View videoView = this.videoView.getVideoSurfaceView();
        // A SurfaceView buffer is fixed to the computed size so the frames are rendered at the new
        // size instead of the old one.
        if (videoView != null && videoView instanceof SurfaceView) {
            SurfaceView surface = (SurfaceView) videoView;
            final SurfaceHolder holder = surface.getHolder();
            holder.setFixedSize(size.x, size.y);
            videoView.setLayoutParams(layoutParams);
        }

        this.videoView.setLayoutParams(layoutParams);

        final SimpleExoPlayerView view = this.videoView;
        // The layout request is posted so that it runs after the current pass ends, because this
        // method is also called from onLayout.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.requestLayout();
            }
        });
        view.invalidate();
    }
}

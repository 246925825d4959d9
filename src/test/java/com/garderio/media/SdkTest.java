/*
 * Gives the SDK tests shared fixtures. factory builds the use case factory wired to the JSON
 * feeds; playable registers a URL with Robolectric's shadow MediaPlayer so the player can prepare
 * it; player assembles a MediaPlayerWidget around a view and a presenter and makes it the
 * activity's content. Player is the presenter those tests pass in: it records errors and seek
 * results in public lists that tests read after driving playback.
 */
package com.garderio.media;

import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.garderio.media.data.fox.configuration.FoxApiConfiguration;
import com.garderio.media.data.fox.converter.FoxJsonConverter;
import com.garderio.media.domain.fox.interactors.FoxUsecaseFactory;
import com.valroto.android.fsp.AppTest;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.view.LayoutInflater;

import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.presentation.mapper.impl.MediaLinkInfoModelMapper;
import com.garderio.media.common.presentation.mapper.impl.MediaPlayingInfoMapper;
import com.garderio.media.common.presentation.mapper.impl.SubtitleLinkModelMapper;
import com.garderio.media.common.presentation.mapper.impl.VideoLinkModelMapper;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.MediaContent;
import com.garderio.media.common.presentation.model.MediaLinkInfo;
import com.garderio.media.common.presentation.model.VideoLink;
import com.garderio.media.domain.interactors.PrepareMediaStreamingUseCase;
import com.garderio.media.widget.SimplePlayerProgressManagerImpl;
import com.garderio.media.widget.overlayview.impl.OverlayMediaControlsViewImpl;
import com.garderio.media.widget.overlayview.impl.PlayerMovieInfoView;
import com.garderio.media.widget.overlayview.impl.PlayerTopBarView;
import com.garderio.media.widget.overlayview.impl.SimpleMediaSeekbarImpl;
import com.garderio.media.widget.player.IMediaPlayerWidget;
import com.garderio.media.widget.player.MediaPlayerWidget;
import com.garderio.media.widget.player.MediaPlayerWidgetPresenter;
import com.garderio.media.widget.player.PlayerFlowControl;
import com.garderio.media.widget.player.PlayerView;
import com.garderio.media.widget.player.SimplePlayerFlowControl;
import com.garderio.media.widget.player.R;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/** Base of the SDK's tests: the use case factory reads the feeds of the backend stand-in. */
public abstract class SdkTest extends AppTest {

    /**
     * Every feed URL is built by appending a path and a query to this base, so anything keyed by a
     * feed URL, such as the failing-feed switch in MediaDataTest, must use the same prefix.
     */
    public static final String FEEDS = "http://feed.theplatform.com/f/fsp/";

    public static FoxUsecaseFactory factory() {
        FoxApiConfiguration configuration = new FoxApiConfiguration(new FoxJsonConverter());
        configuration.setAllMoviesUrl(FEEDS + "football?form=json");
        configuration.setAllSeriesUrl(FEEDS + "series?form=json");
        configuration.setSeriesInfoUrl(FEEDS + "episodes?form=json");
        // Each call creates a fresh single-thread executor for the work, so factories from
        // different calls share no background thread.
        return new FoxUsecaseFactory(Executors.newSingleThreadExecutor(), new AndroidMainThreadExecutor(), configuration);
    }

    /** Lets Robolectric's MediaPlayer prepare the URL (10 ms) as a video of the given length. */
    public static void playable(Context context, String url, int durationMs) {
        // The MediaInfo pairs the given duration with a 10 ms preparation delay. Call this before
        // playback starts, so that the shadow knows the data source when the player prepares it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(durationMs, 10));
    }

    /** The player widget as a caller builds it: every overlay, the progress and a presenter. */
    public static MediaPlayerWidget player(Activity activity, PlayerView playerView, Player presenter) {
        // The cast to MediaPlayerWidget lets tests reach isPlaying and getCurrentVideoLink on the
        // result.
        MediaPlayerWidget widget = (MediaPlayerWidget) new MediaPlayerWidget.Builder(activity)
                .setPlayerView(playerView)
                .setTopBarView(new PlayerTopBarView(activity))
                .setOverlayView(new OverlayMediaControlsViewImpl(activity))
                .setSetBottomBarView(new SimpleMediaSeekbarImpl.Builder(activity).build())
                .setDetailsView(new PlayerMovieInfoView(activity))
                .setPlayerProgressManager(new SimplePlayerProgressManagerImpl(LayoutInflater.from(activity), R.layout.circular_progress_view))
                .setPresenter(presenter)
                .build();
        // Making it the content view attaches the widget to the window, which tests rely on when
        // they assert that it is shown.
        activity.setContentView(widget);
        return widget;
    }

    /** A caller's presenter: plays the first content's first link and records errors. */
    public static class Player extends MediaPlayerWidgetPresenter<PlayerFlowControl, IMediaPlayerWidget> {
        /**
         * Gets every playback exception passed to handleMediaPlaybackError, in order.
         */
        public final List<Exception> errors = new ArrayList<>();
        public final List<String> seeks = new ArrayList<>();

        public Player(Context context, PrepareMediaStreamingUseCase prepare) {
            // The image loader and the audio manager both come from the given context, so it must
            // be a Context able to supply AUDIO_SERVICE.
            super(prepare, new SimplePlayerFlowControl(false), MediaImageLoaderFactory.getImageLoader(context),
                    (AudioManager) context.getSystemService(Context.AUDIO_SERVICE),
                    new MediaPlayingInfoMapper(new MediaLinkInfoModelMapper(new VideoLinkModelMapper(), new SubtitleLinkModelMapper())));
        }

        @Override
        protected void onVideoSeekComplete(VideoLink videoLink, int position) {
            seeks.add(videoLink.getVideoUrl() + "@" + position);
        }

        /**
         * The buffering and rendering callbacks do nothing; tests follow playback through the
         * widget instead.
         */
        @Override
        public void onMediaBufferingStarted() {
        }

        @Override
        public void onMediaRenderingStarted() {
        }

        @Override
        public void onMediaBufferingEnded() {
        }

        @Override
        protected MediaContent chooseMediaContentToPlay(Media media) {
            // Always the first content; a media with no contents throws IndexOutOfBoundsException
            // here.
            return media.getContents().get(0);
        }

        @Override
        protected void startPlayMediaWithLink(Media media, MediaLinkInfo link, int startTime) {
            // Hands the link's first URL to the view with the requested start time, which is why
            // SdkExample sees the preroll as the current link.
            passUrlToView(link.getUrls().get(0), startTime);
        }

        @Override
        protected void handleMediaPlaybackError(Exception exception, com.garderio.media.widget.player.models.PlayingStatus status) {
            // The error is recorded before the view is told, so it is in errors even if the
            // notification throws.
            errors.add(exception);
            notifyErrorToView(exception);
        }
    }
}

/*
 * Builds the article video player row for a listing. createItemView assembles a MediaPlayerWidget
 * from an ExoPlayer-backed view, a custom seek bar and overlay controls. createViewHolder makes
 * one FspArticlePlayerPresenter per holder, appends it to the caller's shared presenter list and
 * hands it to the view holder. On bind, the holder asks ArticleMediaLoader for the video by its
 * guid, and once the Media arrives it wires widget and presenter together and starts the playback
 * flow. A fullscreen touch posts an ArticleNativePlayerRelayoutEvent carrying the playback state
 * and registers a RelayoutEventSubscriber, which waits for a later non-fullscreen event and then
 * seeks the same holder back to the reported position.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.domain.interactor.FspSimplePrepareMediaUsecase;
import com.valroto.android.fsp.presentation.event.ArticleNativePlayerRelayoutEvent;
import com.valroto.android.fsp.presentation.fragment.ArticleDetailsFragment;
import com.valroto.android.fsp.presentation.model.ArticleNativeVideo;
import com.valroto.android.fsp.presentation.presenter.FspArticlePlayerPresenter;
import com.valroto.android.fsp.presentation.util.ArticleMediaLoader;
import com.valroto.android.fsp.presentation.view.VideoPlayerView;
import com.valroto.android.fsp.presentation.view.player.FspMediaSeekbarImpl;
import com.valroto.android.fsp.presentation.view.player.FspPlayerOverlayControls;
import com.valroto.android.fsp.presentation.view.player.ima.ExoPlayerWrapperViewWithAd;
import com.valroto.android.fsp.presentation.view.player.ima.MediaPlayerWidgetWithAd;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.presentation.mapper.impl.MediaLinkInfoModelMapper;
import com.garderio.media.common.presentation.mapper.impl.MediaPlayingInfoMapper;
import com.garderio.media.common.presentation.mapper.impl.SubtitleLinkModelMapper;
import com.garderio.media.common.presentation.mapper.impl.VideoLinkModelMapper;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.SimplePlayerProgressManagerImpl;
import com.garderio.media.widget.listeners.OnFullscreenListener;
import com.garderio.media.widget.player.MediaPlayerWidget;
import com.garderio.media.widget.player.SimplePlayerFlowControl;
import com.garderio.media.widget.player.videoview.WrapContentBasedOnWidthSizeMode;
import com.garderio.media.widget.util.ListingViewHolder;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * this item spec is to display media player for Article
 */
public class ArticleNativePlayerItemSpec implements ItemSpec<ArticleNativeVideo> {

    /**
     * Passed to the widget builder as the timeout for the media controls.
     */
    private static final int MEDIA_CONTROL_TIMEOUT = 5000;

    /**
     * Owned by the caller. Every view holder created here appends its presenter, and the list is
     * never trimmed here, so it holds one presenter per holder ever created.
     */
    private List<FspArticlePlayerPresenter> mediaWidgetPresenterList;

    /**
     * Passed to each holder, which uses it to pick the ArticleMediaLoader instance.
     */
    private String masterFeed;

    /**
     * Handed to every presenter built by this spec.
     */
    private VideoPlayerView videoPlayerView;

    public ArticleNativePlayerItemSpec(List<FspArticlePlayerPresenter> mediaWidgetPresenterList, VideoPlayerView videoPlayerView,
                                       String masterFeed) {
        this.mediaWidgetPresenterList = mediaWidgetPresenterList;
        this.videoPlayerView = videoPlayerView;
        this.masterFeed = masterFeed;

    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        final Context context = parent.getContext();

        // The player spans the full width, with side and bottom margins taken from the article
        // padding dimens; its height wraps the content.
        ViewGroup.MarginLayoutParams playerLayoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.article_content_horizontal_padd);
        int marginBottom = context.getResources().getDimensionPixelSize(R.dimen.article_content_vertical_padd);
        playerLayoutParams.setMargins(margin, 0, margin, marginBottom);
        MediaPlayerWidget view = initPlayerWidget(context);
        view.setLayoutParams(playerLayoutParams);
        return view;
    }

    @Override
    public ListingViewHolder<ArticleNativeVideo> createViewHolder(View itemView) {
        // Each holder gets a new presenter with its own prepare-media use case, and that presenter
        // is also recorded in the shared list.
        FspArticlePlayerPresenter playerPresenter = initPlayerPresenter(itemView.getContext(), videoPlayerView);
        mediaWidgetPresenterList.add(playerPresenter);

        return new ArticleNativePlayerViewHolder(itemView, playerPresenter, masterFeed);
    }

    private MediaPlayerWidget initPlayerWidget(Context context) {
        // The minimum height is derived from the article content width: a width of 1080 px gives
        // (int)(1080 / 1.77) = 610. The same value is passed to WrapContentBasedOnWidthSizeMode.
        int minHeight = (int) (ArticleDetailsFragment.getArticleContentWidth() / 1.77f);
        ExoPlayerWrapperViewWithAd exoPLayerView = new ExoPlayerWrapperViewWithAd.Builder(context)
                .setShouldKeepScreenOn(true)
                .setMinHeight(minHeight)
                .setVideoSizeMode(new WrapContentBasedOnWidthSizeMode(minHeight)).build();

        // The seek bar is installed as the widget's bottom bar, and the overlay controls are
        // layered over the player.
        FspMediaSeekbarImpl seekbar = new FspMediaSeekbarImpl.Builder(context)
                .setLayoutResourceId(R.layout.fsp_player_seek_bar)
                .setPlayButtonImageState(R.drawable.timeline_bt_pause,
                        R.drawable.timeline_bt_play,
                        R.drawable.timeline_bt_play)
                .setFullScreenImageState(R.drawable.timeline_icon_extend_2, R.drawable.timeline_icon_extend_2)
                .build();

        FspPlayerOverlayControls overlayControlsView = new FspPlayerOverlayControls.Builder(context).build();

        MediaPlayerWidgetWithAd.Builder builder = new MediaPlayerWidgetWithAd.Builder(context);
        builder.setLayoutResourceId(R.layout.fsp_video_player_layout)
                .setPlayerProgressManager(new SimplePlayerProgressManagerImpl(LayoutInflater.from(context),
                        R.layout.video_player_progress_view))
                .setSetBottomBarView(seekbar)
                .setOverlayView(overlayControlsView)
                .setMediaControlsTimeout(MEDIA_CONTROL_TIMEOUT)
                .setPlayerView(exoPLayerView);

        MediaPlayerWidget view = builder.build();
        view.setId(R.id.view_player_widget);
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    private FspArticlePlayerPresenter initPlayerPresenter(Context context, VideoPlayerView videoPlayerView) {
        // Media preparation runs on a cached thread pool, and its results are delivered through
        // the Android main thread executor.
        FspSimplePrepareMediaUsecase prepareMediaUsecase = new FspSimplePrepareMediaUsecase(Executors.newCachedThreadPool(), new
                AndroidMainThreadExecutor());
        MediaPlayingInfoMapper mediaPlayingInfoMapper = new MediaPlayingInfoMapper(
                new MediaLinkInfoModelMapper(new VideoLinkModelMapper(),
                        new SubtitleLinkModelMapper()));

        SimplePlayerFlowControl simplePlayerFlowControl = new SimplePlayerFlowControl(true);
        MediaImageLoader imageLoader = MediaImageLoaderFactory.getImageLoader(context);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        FspArticlePlayerPresenter fspArticlePlayerPresenter =
                new FspArticlePlayerPresenter(prepareMediaUsecase, simplePlayerFlowControl, imageLoader, audioManager,
                        mediaPlayingInfoMapper, null, null, videoPlayerView);

        // Every new presenter starts at the volume 0.1 passed to adjustVolume.
        fspArticlePlayerPresenter.adjustVolume(0.1f);
        return fspArticlePlayerPresenter;
    }

    /**
     * Keeps one presenter for its whole life; each rebind reuses that presenter for the new media.
     */
    private static class ArticleNativePlayerViewHolder extends ListingViewHolder<ArticleNativeVideo> {
        private FspArticlePlayerPresenter playerPresenter;
        private String masterFeed;

        public ArticleNativePlayerViewHolder(View itemView, FspArticlePlayerPresenter playerPresenter, String
                masterFeed) {
            super(itemView);
            this.playerPresenter = playerPresenter;
            this.masterFeed = masterFeed;
        }

        /**
         * Seeks only when the presenter still holds the very same Media object, compared by
         * reference. If the row has since been rebound to another video, the stale position is
         * dropped.
         */
        public void updatePlayerState(Media media, int currentPosition){
            if (playerPresenter.getCurrentPlayingMedia() != media)
                return;

            playerPresenter.seekTo(currentPosition);
        }


        @Override
        public void bind(final ArticleNativeVideo articleNativeVideo, int position, boolean isSelected) {
            // The listener is cleared first so that a fullscreen touch during loading cannot act
            // on the previous bind's media. It is set again only after the new media has loaded.
            playerPresenter.setOnFullScreenListener(null);
            MediaPlayerWidget mediaPlayerWidget = (MediaPlayerWidget) itemView;
            // The controls stay hidden and the loading state is shown until the loader calls back.
            mediaPlayerWidget.hideMediaControls();
            mediaPlayerWidget.onLoading();

            // The loader is looked up by masterFeed and fetches the media by video guid; the
            // callback receives the widget that was passed in.
            ArticleMediaLoader.getInstance(masterFeed).loadMedia(articleNativeVideo.getVideoGuid(),
                    mediaPlayerWidget, new ArticleMediaLoader.MediaLoadingListener() {
                        @Override
                        public void onMediaLoaded(Media media, MediaPlayerWidget widget) {
                            // Order matters here. Presenter and widget are linked both ways before
                            // setMedia, state is reset for the new media, and autoplay is decided
                            // before playNextVideo starts the flow. Only headline videos play on
                            // their own.
                            widget.onLoadFinished();
                            widget.setPresenter(playerPresenter);
                            playerPresenter.setView(widget);
                            playerPresenter.setMedia(media);
                            playerPresenter.resetState();
                            playerPresenter.setAutoPlay(articleNativeVideo.isHeadlineVideo());
                            playerPresenter.playNextVideo();
                            playerPresenter.setOnFullScreenListener(new OnFullscreenListener() {
                                @Override
                                public void onFullscreenTouched(boolean forceToLandscapeInFullscreen) {
                                    // Playing state, position and media are read before pause();
                                    // read afterwards, shouldResumedPlay would report the paused
                                    // state.
                                    boolean shouldResumedPlay = playerPresenter.isPlaying();
                                    int currentPlayingPosition = playerPresenter.getCurrentPlayingPosition();
                                    Media currentPlayingMedia = playerPresenter.getCurrentPlayingMedia();

                                    EventBus eventBus = EventBus.getDefault();
                                    // The event is posted before the subscriber registers, so this
                                    // fullscreen event does not reach it. The subscriber acts on
                                    // the next non-fullscreen relayout event instead.
                                    eventBus.post(new ArticleNativePlayerRelayoutEvent(true, currentPlayingMedia,
                                            shouldResumedPlay, currentPlayingPosition));
                                    eventBus.register(new RelayoutEventSubscriber(ArticleNativePlayerViewHolder.this));

                                    playerPresenter.pause();
                                }
                            });
                        }
                    });

        }
    }
    /**
     * Single-use listener for leaving fullscreen. It ignores null and fullscreen events, applies
     * the first non-fullscreen event to the holder if the holder is still reachable, then
     * unregisters itself.
     */
    public static class RelayoutEventSubscriber{
        /**
         * Held weakly so that a subscriber still waiting on the global bus does not keep the
         * holder and its view in memory.
         */
        private WeakReference<ArticleNativePlayerViewHolder> mRefViewHolder;

        public RelayoutEventSubscriber(ArticleNativePlayerViewHolder viewHolder){
            mRefViewHolder = new WeakReference<ArticleNativePlayerViewHolder>(viewHolder);
        }

        public void onEvent(ArticleNativePlayerRelayoutEvent relayoutEvent){
            if (null == relayoutEvent)
                return;

            if (relayoutEvent.shouldShowFullscreen())
                return;

            ArticleNativePlayerViewHolder viewHolder = mRefViewHolder.get();
            if (null != viewHolder){
                viewHolder.updatePlayerState(relayoutEvent.getMedia(), relayoutEvent.getCurrentPosition());
            }

            // Unregistration runs even when the holder has been collected, so the subscriber
            // leaves the bus after one exit from fullscreen.
            EventBus.getDefault().unregister(this);
        }
    }
}

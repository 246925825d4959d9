/*
 * Two flags drive this video presenter. isFirstStart is cleared on the first rendering start and
 * set again by resetState, and shouldAutoPlay is set through setAutoPlay. Apart from that one-time
 * pause, all playback work is left to the superclass.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.media.AudioManager;

import com.valroto.android.fsp.analytics.MediaPlayerLogger;
import com.valroto.android.fsp.presentation.view.VideoPlayerView;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.presentation.mapper.impl.MediaPlayingInfoMapper;
import com.garderio.media.domain.interactors.DrmRegisterUseCase;
import com.garderio.media.domain.interactors.PrepareMediaStreamingUseCase;
import com.garderio.media.widget.player.IMediaPlayerWidget;
import com.garderio.media.widget.player.SimplePlayerFlowControl;

/**
 * Presenter to specifically to handle behavior of playing video on each article (Article detail page)
 * On the first rendering start it pauses the media and shows the media controls, unless auto play is enabled.
 */
public class FspArticlePlayerPresenter extends FspMediaPlayerWidgetPresenter<IMediaPlayerWidget> {

    /**
     * Defaults to false, so without setAutoPlay(true) the first rendering start pauses the video.
     */
    private boolean shouldAutoPlay = false;

    private boolean isFirstStart = true;

    public FspArticlePlayerPresenter(PrepareMediaStreamingUseCase prepareMediaStreamingUseCase,
                                     SimplePlayerFlowControl flowControl,
                                     MediaImageLoader imageLoader,
                                     AudioManager audioManager,
                                     MediaPlayingInfoMapper mediaPlayingInfoMapper,
                                     DrmRegisterUseCase mpxRegisterDevice,
                                     MediaPlayerLogger playerLogger,
                                     VideoPlayerView view) {
        super(prepareMediaStreamingUseCase, flowControl, imageLoader, audioManager, mediaPlayingInfoMapper, mpxRegisterDevice, playerLogger, view);
    }

    @Override
    public void onMediaRenderingStarted() {
        // The base handling runs first, so the pause and the controls come after it.
        super.onMediaRenderingStarted();
        if (isFirstStart) {
            if (!shouldAutoPlay) {
                pause();
                showMediaControls();
            }
            // Cleared whether or not autoplay is on, so later rendering starts never pause until
            // resetState is called.
            isFirstStart = false;
        }
    }

    /**
     * Makes the next rendering start count as the first one again, which re-applies the pause
     * rule.
     */
    public void resetState() {
        isFirstStart = true;
    }
    
    /**
     * Only takes effect at a first rendering start; after that it changes nothing until resetState
     * is called.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.shouldAutoPlay = autoPlay;
    }
}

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
 * Extend video player presenter to support setting preset video position. When media rendering
 * starts, the video seeks to the position set via
 * {@link PresetPositionSupportPlayerPresenter#setVideoStartPosition(int)}.
 */
public class PresetPositionSupportPlayerPresenter<V extends IMediaPlayerWidget> extends FspMediaPlayerWidgetPresenter<V> {

	/**
	 * Zero means no preset position is pending.
	 */
	private int videoStartPosition = 0;

	public PresetPositionSupportPlayerPresenter(PrepareMediaStreamingUseCase prepareMediaStreamingUseCase, SimplePlayerFlowControl playerFlowControl, MediaImageLoader imageLoader, AudioManager audioManager, MediaPlayingInfoMapper mediaPlayingInfoMapper, DrmRegisterUseCase drmRegisterUseCase, MediaPlayerLogger analyticsLogger, VideoPlayerView playerView) {
		super(prepareMediaStreamingUseCase, playerFlowControl, imageLoader, audioManager, mediaPlayingInfoMapper, drmRegisterUseCase, analyticsLogger, playerView);
	}

	@Override
	public void onMediaRenderingStarted() {
		// Runs before the base handling, so the preset position is applied first when rendering
		// starts.
		seekToPresetStartPosition();
		super.onMediaRenderingStarted();
	}

	/**
	 * Set position where the video should be tuned to.
	 *
	 * @param position the position of the video where it should start
	 */
	public void setVideoStartPosition(int position) {
		videoStartPosition = position;
	}

	private void seekToPresetStartPosition() {
		// Only positive values cause a seek. Resetting to 0 makes the preset one-shot, so a later
		// rendering start will not seek again unless a new position is set.
		if (videoStartPosition > 0) {
			seekTo(videoStartPosition);
			videoStartPosition = 0;
		}
	}
}

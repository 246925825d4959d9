/*
 * Collects the pieces of a player widget and assembles one in build(). Subclasses supply
 * createNewInstance, so the same setup applies to any MediaPlayerWidget subtype. Each setter only
 * stores its argument and returns the builder for chaining. Nothing is checked until build(),
 * which requires a player view and then pushes every stored value into the new widget.
 */
package com.garderio.media.widget.player;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.garderio.media.widget.PlayerProgressManager;
import com.garderio.media.widget.overlayview.IMediaDetailView;
import com.garderio.media.widget.overlayview.IMediaSeekbarView;
import com.garderio.media.widget.overlayview.IOverlayMediaControlsView;
import com.garderio.media.widget.overlayview.IPlayerTopBarView;

public abstract class MediaPlayerWidgetBuilder<V extends MediaPlayerWidget> {
    private final Context context;
    /**
     * -1 marks "not set"; build() replaces any negative value with the default layout.
     */
    private int layoutResourceId = -1;
    /**
     * Both timeouts are in milliseconds and default to five seconds. They are passed unchanged to
     * the widget.
     */
    private int mediaControlsShowTimeout = 5000;
    private int pauseStateControlsTimeout = 5000;
    private PlayerProgressManager playerProgressManager;

    private PlayerView playerView;
    private IPlayerTopBarView playerTopBarView;
    private IMediaDetailView detailsView;
    public IMediaSeekbarView playerBottomBarView;
    private IOverlayMediaControlsView overlayView;

    private MediaPlayerWidgetPresenter presenter;

    public MediaPlayerWidgetBuilder(Context context) {
        this.context = context;
    }

    /**
     * Called once per build() with the resolved layout id, which is never negative by then.
     */
    protected abstract V createNewInstance(Context context, int layoutResId);

    public MediaPlayerWidgetBuilder setPlayerView(PlayerView playerView) {
        this.playerView = playerView;
        return this;
    }

    public <T extends View & IPlayerTopBarView> MediaPlayerWidgetBuilder setTopBarView(T v) {
        this.playerTopBarView = v;
        return this;
    }

    public <T extends View & IOverlayMediaControlsView> MediaPlayerWidgetBuilder setOverlayView(T v) {
        this.overlayView = v;
        return this;
    }

    public <T extends View & IMediaSeekbarView> MediaPlayerWidgetBuilder setSetBottomBarView(T v) {
        this.playerBottomBarView = v;
        return this;
    }

    public <T extends View & IMediaDetailView> MediaPlayerWidgetBuilder setDetailsView(T view) {
        this.detailsView = view;
        return this;
    }

    public MediaPlayerWidgetBuilder setLayoutResourceId(@LayoutRes int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
        return this;
    }

    public MediaPlayerWidgetBuilder setPresenter(MediaPlayerWidgetPresenter presenter) {
        this.presenter = presenter;
        return this;
    }

    public MediaPlayerWidgetBuilder setPlayerProgressManager(PlayerProgressManager playerProgressManager) {
        this.playerProgressManager = playerProgressManager;
        return this;
    }

    public MediaPlayerWidgetBuilder setMediaControlsTimeout(int milliSecond) {
        this.mediaControlsShowTimeout = milliSecond;
        return this;
    }

    public MediaPlayerWidgetBuilder setPauseStateMediaControlsTimeout(int milliSecond) {
        this.pauseStateControlsTimeout = milliSecond;
        return this;
    }


    /**
     * Throws IllegalArgumentException when no player view was given. Every other piece may be null
     * and is handed to the widget as it is. For example, with no layout set and a player view
     * given, the widget is inflated from merge_default_video_player and gets 5000 ms for both
     * timeouts.
     */
    public V build() {
        if (playerView == null) {
            throw new IllegalArgumentException("Player view should be set.");
        }

        if (layoutResourceId < 0) {
            layoutResourceId = R.layout.merge_default_video_player;
        }
            final V widget = createNewInstance(context, layoutResourceId);
            widget.setPlayerView(playerView);
            widget.setTopbarView(playerTopBarView);
            widget.setOverlayView(overlayView);
            widget.setDetailsView(detailsView);
            widget.setBottomBarView(playerBottomBarView);
            widget.setPresenter(presenter);
            widget.setPlayerProgressManager(playerProgressManager);
            widget.setMediaControlsTimeout(mediaControlsShowTimeout);
            widget.setPauseStateMediaControlsTimeout(pauseStateControlsTimeout);
            // Runs last, after all views are attached, so a newly built widget starts with its
            // controls hidden.
            widget.hideMediaControls();
            return widget;

    }
}

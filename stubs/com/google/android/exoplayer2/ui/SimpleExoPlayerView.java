/*
 * Stand-in for ExoPlayer 2's SimpleExoPlayerView: a plain FrameLayout that holds the player and a
 * SurfaceView for the video. The player stand-in renders nothing, so the view shows its black
 * background; it has no playback controls.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {

    private final SurfaceView surfaceView;
    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only stores the player, whereas ExoPlayer's view also makes its surface the player's video
     * output.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /** There are no controls to use or hide. */
    public void setUseController(boolean useController) {
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }
}

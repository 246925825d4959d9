/*
 * Extends the media player widget with two overlays added at runtime: a logo pinned to the
 * top-right corner, and a full-size "coming next" view below the top bar that runs a countdown for
 * a given media item. Each overlay is kept in a field that is non-null only while that overlay is
 * attached. Countdown pause and resume do anything only while the coming-next view is attached and
 * visible. The nested builder lets the library builder create this widget type.
 */
package com.valroto.android.fsp.presentation.view.player;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valroto.android.fsp.R;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.widget.player.MediaPlayerWidget;
import com.garderio.media.widget.player.MediaPlayerWidgetBuilder;

public class VideoPlayerDetailsWidget extends MediaPlayerWidget {

    private ImageView ivLogo;

    private ComingNextMediaView comingNextMediaView;

    public VideoPlayerDetailsWidget(Context context) {
        super(context);
    }

    public VideoPlayerDetailsWidget(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public VideoPlayerDetailsWidget(Context context, int layoutResId, AttributeSet attrs) {
        super(context, layoutResId, attrs);
    }

    public VideoPlayerDetailsWidget(Context context, int layoutResId, AttributeSet attrs, int defStyleAttr) {
        super(context, layoutResId, attrs, defStyleAttr);
    }

    public VideoPlayerDetailsWidget(Context context, int layoutResId, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, layoutResId, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns early when no coming-next view is attached or it is hidden, so it can be called
     * whatever the overlay state.
     */
    public void pauseComingNextViewCountdown() {
        if (!isShowingComingNextMediaView()) {
            return;
        }

        comingNextMediaView.pauseCountdown();
    }

    public void resumeComingNextViewCountdown() {
        if (!isShowingComingNextMediaView()) {
            return;
        }

        comingNextMediaView.resumeCountdown();
    }

    /**
     * A non-null field means a logo is already attached, so at most one is added. The logo is
     * right-aligned in this relative layout, and one dimension resource sets both its top and
     * right margins.
     */
    public void showLogoImageView() {
        if (ivLogo != null) {
            return;
        }

        ivLogo = new ImageView(getContext());

        Resources resources = getContext().getResources();
        ivLogo.setImageDrawable(resources.getDrawable(R.drawable.thumbnail_bug_foxsports));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        params.topMargin = resources.getDimensionPixelSize(R.dimen.video_player_details_logo_margin);
        params.rightMargin = resources.getDimensionPixelSize(R.dimen.video_player_details_logo_margin);

        addView(ivLogo, params);
    }

    /**
     * Removing the view and clearing the field lets a later showLogoImageView call build a fresh
     * logo.
     */
    public void hideLogoImageView() {
        if (ivLogo == null) {
            return;
        }

        removeView(ivLogo);
        ivLogo = null;
    }

    /**
     * The view is inflated against this parent but not attached, so it is added once, with the
     * params below filling the space under the view with id media_top_bar. The countdown starts
     * only after the view is added. The field holds the most recently inflated view, and later
     * calls act on that one.
     */
    public void showComingNextMediaView(Media media, ComingNextMediaView.CountdownEventListener countdownEventListener) {
        comingNextMediaView = (ComingNextMediaView) LayoutInflater.from(getContext()).inflate(R.layout.include_player_overlay_coming_next_view, this, false);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        params.addRule(RelativeLayout.BELOW, R.id.media_top_bar);

        addView(comingNextMediaView, params);
        comingNextMediaView.startCountDown(media, countdownEventListener);
    }

    public boolean isShowingComingNextMediaView() {
        return comingNextMediaView != null && comingNextMediaView.getVisibility() == View.VISIBLE;
    }

    /**
     * The countdown is paused before the view is hidden and removed. Clearing the field makes
     * isShowingComingNextMediaView return false, so countdown pause and resume become no-ops.
     */
    public void hideComingNextMediaView() {
        if (comingNextMediaView != null) {
            comingNextMediaView.pauseCountdown();
            comingNextMediaView.setVisibility(View.GONE);
            removeView(comingNextMediaView);

            comingNextMediaView = null;
        }
    }

    /**
     * The library builder calls createNewInstance to get a widget built with the chosen layout.
     */
    public static class Builder extends MediaPlayerWidgetBuilder<VideoPlayerDetailsWidget> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected VideoPlayerDetailsWidget createNewInstance(Context context, int layoutResId) {
            return new VideoPlayerDetailsWidget(context, layoutResId);
        }
    }
}

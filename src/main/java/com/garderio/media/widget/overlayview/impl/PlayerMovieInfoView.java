/*
 * A scrolling info panel that shows a movie's thumbnail and text details over the player. init
 * inflates the layout into this ScrollView, finds the thumbnail and text content views, and sets
 * the overlay background color. bind then fills those views from a Media, loading the thumbnail
 * through the supplied image loader. show and hide fade the panel, and show cancels any previous
 * fade first.
 */
package com.garderio.media.widget.overlayview.impl;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.util.AnimationUtils;
import com.garderio.media.common.util.StringUtils;
import com.garderio.media.detailswidget.view.template.foxprototype.moviedetails.MovieTextContentView;
import com.garderio.media.widget.overlayview.IMediaDetailView;
import com.garderio.media.widget.player.MediaFunction;
import com.garderio.media.widget.player.R;
import com.garderio.media.widget.player.models.RelatedMediaInfo;

/**
 * Default implementation of info views.
 */
public class PlayerMovieInfoView extends ScrollView implements IMediaDetailView {
    private ImageView ivMovieThumbnail;
    private MovieTextContentView cvMovieTextContent;

    private Animator currentAnimator;

    public PlayerMovieInfoView(Context context) {
        this(context, null, 0);
    }

    public PlayerMovieInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerMovieInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.merge_player_movie_info, this);
        ivMovieThumbnail = (ImageView) findViewById(R.id.iv_player_movie_info_thumbnail);
        cvMovieTextContent = (MovieTextContentView) findViewById(R.id.cv_player_movie_info_text_content);
        setBackgroundColor(getResources().getColor(R.color.player_overlay_background));
    }

    @Override
    public void bind(Media data, String category, MediaImageLoader mediaImageLoader) {
        // Null media is rejected up front because both the thumbnail lookup and the text binding
        // dereference it.
        if (data == null) throw new IllegalArgumentException("Media data must not be null");

        String thumbnailUrl = data.getDefaultThumbnail();
        // The image is loaded only when a thumbnail address exists and a loader is supplied;
        // otherwise the image view keeps whatever it showed before.
        if (StringUtils.isNotEmpty(thumbnailUrl) && mediaImageLoader != null) {
            mediaImageLoader.displayImage(thumbnailUrl, ivMovieThumbnail);
        }
        // The text content is bound whether or not a thumbnail was loaded.
        cvMovieTextContent.bind(data);
    }

    @Override
    public boolean isShowing() {
        // Reads only the visibility flag, whether or not a fade is running.
        return getVisibility() == VISIBLE;
    }

    @Override
    public void show() {
        clearCurrentAnimation();
        // The returned animator is kept so the next show can cancel it.
        currentAnimator = AnimationUtils.fadeInViewWithDuration(PlayerMovieInfoView.this, 300, true, 0);
    }

    @Override
    public void hide() {
        clearAnimation();
        currentAnimator = AnimationUtils.fadeOutViewWithDuration(PlayerMovieInfoView.this, 300, true, 0);
    }

    private void clearCurrentAnimation() {
        clearAnimation();
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
    }

    @Override
    public void update(@NonNull MediaFunction function, RelatedMediaInfo info) {

    }
}

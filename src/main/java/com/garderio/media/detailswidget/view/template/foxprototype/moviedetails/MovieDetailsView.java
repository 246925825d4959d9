/*
 * Movie details screen built from an inflated layout: a banner image, a poster image, a text block
 * and two buttons. displayMediaDetails fills the images from the first thumbnail and the text
 * block from the media, and remembers the media so later clicks can report it.
 * setMovieDetailsClickListener wires the play and trailer buttons to the listener, plus a tap on
 * the poster, or on the banner when there is no poster. Each click sends whichever media was
 * displayed last, or null if none has been.
 */
package com.garderio.media.detailswidget.view.template.foxprototype.moviedetails;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.view.MediaPosterView;
import com.garderio.media.detailswidget.view.DetailsView;
import com.garderio.media.detailswidget.view.listeners.MovieDetailsClickListener;
import com.garderio.media.widget.details.R;

public class MovieDetailsView extends FrameLayout implements DetailsView {
    private MediaPosterView viewBanner;
    private MediaPosterView viewPoster;
    private MovieTextContentView viewTextContent;

    private View btWatchTrailer;
    private View btPlayMovie;

    private MovieDetailsClickListener mMovieDetailsClickListener;
    private Media mMediaData;

    public MovieDetailsView(Context context) {
        super(context);
        init();
    }

    public MovieDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MovieDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, so callers on older
     * devices must use one of the others.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MovieDetailsView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true puts the layout's views inside this FrameLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.fox_movie_details_item_view, this, true);

        // Poster and banner may be absent from the layout, and later code null-checks them; the
        // text block and both buttons are used without checks.
        viewBanner = (MediaPosterView) findViewById(R.id.iv_media_banner);
        viewPoster = (MediaPosterView) findViewById(R.id.iv_media_poster);
        viewTextContent = (MovieTextContentView) findViewById(R.id.view_movie_text_content);

        btWatchTrailer = findViewById(R.id.bt_watch_trailer);
        btPlayMovie = findViewById(R.id.bt_play_movie);
    }

    @Override
    public void displayMediaDetails(Media mediaData) {
        // With no thumbnails the images keep whatever they showed before; otherwise the same first
        // URL goes to both poster and banner.
        if (mediaData.getThumbnails() != null && !mediaData.getThumbnails().isEmpty()) {
            if (viewPoster != null) {
                viewPoster.bind(mediaData.getThumbnails().get(0).getUrl());
            }
            if (viewBanner != null) {
                viewBanner.bind(mediaData.getThumbnails().get(0).getUrl());
            }
        }
        viewTextContent.bind(mediaData);
        // Stored last, after binding, and read by the click handlers at click time.
        mMediaData = mediaData;
    }

    @Override
    public void displayError(Exception e) {

    }

    public void setMovieDetailsClickListener(
            final MovieDetailsClickListener movieDetailsClickListener) {
        mMovieDetailsClickListener = movieDetailsClickListener;
        // setOnClickListener replaces any earlier handler, so calling this method again rewires
        // the same targets to the new listener.
        btPlayMovie.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMovieDetailsClickListener != null) {
                    mMovieDetailsClickListener.onPlayMovieClicked(mMediaData);
                }
            }
        });
        btWatchTrailer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMovieDetailsClickListener != null) {
                    mMovieDetailsClickListener.onWatchTrailerClicked(mMediaData);
                }
            }
        });

        if (viewPoster != null) {
            viewPoster.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (movieDetailsClickListener != null) {
                        mMovieDetailsClickListener.onPlayMovieClicked(mMediaData);
                    }
                }
            });
        } else {
            viewBanner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (movieDetailsClickListener != null) {
                        mMovieDetailsClickListener.onPlayMovieClicked(mMediaData);
                    }
                }
            });
        }
    }

}

/*
 * Shows one episode as a horizontal row built from a merge layout, which an XML attribute can
 * replace. The constructor reads that attribute first, then inflates the layout into this view and
 * looks up five child views by id. bind then fills whichever of those views exist from an Episode.
 * The thumbnail is shown only when an image loader is supplied and the first thumbnail has a
 * non-empty URL.
 */
package com.garderio.media.detailswidget.view.template.foxprototype.seriesdetails;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.presentation.model.Episode;
import com.garderio.media.common.presentation.model.Thumbnail;
import com.garderio.media.common.util.StringUtils;
import com.garderio.media.common.view.MediaPosterView;
import com.garderio.media.widget.details.R;

import java.util.List;

/**
 * Class for displaying the episode item in a list.
 */
public class EpisodeItemView extends LinearLayout {

    private MediaPosterView mIvThumbnail;
    private TextView mTvEpisodeNumber;
    private TextView mTvEpisodeTitle;
    private TextView mTvEpisodeDuration;
    private TextView mTvEpisodeDescription;

    /**
     * Layout merged into this view; readAttributes may replace it. A value of -1 makes init skip
     * inflation, so every view field stays null and bind sets nothing.
     */
    private int mMergeLayoutResourceId = R.layout.merge_fox_series_details_episode_item;

    public EpisodeItemView(Context context) {
        this(context, null);
    }

    public EpisodeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpisodeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before init, because init inflates whatever layout id readAttributes left in
        // mMergeLayoutResourceId.
        readAttributes(attrs);
        init();
    }

    private void readAttributes(AttributeSet attrs) {
        // Construction from code passes null attrs, so the default layout is kept.
        if (attrs == null) {
            return;
        }
        // Resources.obtainAttributes reads only the values written on the XML tag, with no theme
        // or style lookup, so defStyleAttr has no effect on the layout choice.
        TypedArray a = getResources().obtainAttributes(attrs, R.styleable.EpisodeItemView);
        mMergeLayoutResourceId = a.getResourceId(R.styleable.EpisodeItemView_layoutResourceEpisodeItemView, R.layout.merge_fox_series_details_episode_item);
        // The TypedArray goes back to the framework pool here and must not be read after this.
        a.recycle();
    }

    private void init() {
        if (mMergeLayoutResourceId == -1) {
            return;
        }
        // Passing this as root attaches the inflated children directly to this view. With a merge
        // layout, its children become direct children of this LinearLayout.
        View.inflate(getContext(), mMergeLayoutResourceId, this);
        // Orientation is forced to horizontal after inflation, whatever the XML says.
        setOrientation(HORIZONTAL);
        // findViewById returns null for any id the chosen layout lacks; bind null-checks each
        // field, so a custom layout may leave out any of these views.
        mIvThumbnail = (MediaPosterView) findViewById(R.id.iv_episode_item_thumbnail);
        mTvEpisodeNumber = (TextView) findViewById(R.id.tv_episode_item_number);
        mTvEpisodeTitle = (TextView) findViewById(R.id.tv_episode_item_title);
        mTvEpisodeDuration = (TextView) findViewById(R.id.tv_episode_item_duration);
        mTvEpisodeDescription = (TextView) findViewById(R.id.tv_episode_item_description);
    }

    /**
     * Bind the episode into the view.
     *
     * @param episode Episode to be displayed
     */
    public void bind(Episode episode, @Nullable MediaImageLoader imageLoader) {
        // A null episode is rejected outright, while a null image loader only hides the thumbnail.
        if (episode == null) {
            throw new IllegalArgumentException("Must provide episode data");
        }

        if (mIvThumbnail != null) {
            loadThumbnail(mIvThumbnail, episode.getThumbnails(), imageLoader);
        }
        if (mTvEpisodeNumber != null) {
            mTvEpisodeNumber.setText(episode.getEpisodeNumberText());
        }
        if (mTvEpisodeTitle != null) {
            mTvEpisodeTitle.setText(episode.getTitle());
        }
        if (mTvEpisodeDuration != null) {
            mTvEpisodeDuration.setText(episode.getDurationText());
        }
        if (mTvEpisodeDescription != null) {
            mTvEpisodeDescription.setText(episode.getDescription());
        }
    }

    private void loadThumbnail(MediaPosterView ivThumbnail, List<Thumbnail> thumbnails,
                               MediaImageLoader imageLoader) {
        String thumbnailUrl = null;
        if (thumbnails != null && !thumbnails.isEmpty()) {
            // Only the first thumbnail in the list is used; later ones are ignored.
            thumbnailUrl = thumbnails.get(0).getUrl();
        }

        // GONE takes the thumbnail out of the layout, so the text views shift over to fill the
        // space.
        if (imageLoader == null || !StringUtils.isNotEmpty(thumbnailUrl)) {
            ivThumbnail.setVisibility(View.GONE);
            return;
        }

        // Visibility is set back explicitly because the same view can be bound again after an
        // earlier bind hid the thumbnail.
        ivThumbnail.setVisibility(View.VISIBLE);
        ivThumbnail.bind(thumbnailUrl);
    }

    /**
     * Set whether to show the thumbnail player icon.
     *
     * @param show
     */
    public void showThumbnailPlayerIcon(boolean show) {
        // Called by the episode view holder right after bind, so the overlay follows the current
        // selection.
        mIvThumbnail.showPlayIconOverlay(show);
    }
}

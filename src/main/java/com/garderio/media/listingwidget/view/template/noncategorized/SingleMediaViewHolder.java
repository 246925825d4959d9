/*
 * Binds one Media to a row that has an optional title text and poster image. Both views are looked
 * up once in the constructor and may be missing from the layout, so bind checks each for null and
 * skips any that is absent. The poster loads the first thumbnail through the image loader and
 * forwards taps to the click listener along with the item view.
 */
package com.garderio.media.listingwidget.view.template.noncategorized;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.Thumbnail;
import com.garderio.media.listingwidget.view.listeners.MediaClickListener;
import com.garderio.media.widget.listing.R;
import com.garderio.media.widget.util.ListingViewHolder;

import java.util.List;

public class SingleMediaViewHolder extends ListingViewHolder<Media> {

    /**
     * The listener and the image loader may each be null; bind checks for null before using
     * either.
     */
    private MediaClickListener onMediaClickListener;
    private TextView tvMediaTitle;
    private ImageView ivMediaPoster;

    private MediaImageLoader imageLoader;

    public SingleMediaViewHolder(View itemView, MediaClickListener onMediaClickListener, MediaImageLoader mediaImageLoader) {
        super(itemView);
        this.onMediaClickListener = onMediaClickListener;

        tvMediaTitle = itemView.findViewById(R.id.tv_media_title);
        ivMediaPoster = itemView.findViewById(R.id.iv_media_poster);
        imageLoader = mediaImageLoader;
    }

    @Override
    public void bind(Media data, int position, boolean usePayload) {
        if (tvMediaTitle != null) {
            tvMediaTitle.setText(data.getTitle());
        }

        if (ivMediaPoster != null) {
            List<Thumbnail> thumbnails = data.getThumbnails();
            // Only the first thumbnail is loaded, and a null or empty thumbnail list skips
            // loading.
            if (thumbnails != null && thumbnails.size() > 0) {
                if (imageLoader != null) {
                    imageLoader.displayImage(thumbnails.get(0).getUrl(), ivMediaPoster);
                }
            }

            // The listener is set again on every bind, replacing the previous one so that the
            // lambda captures the data bound now. The null check on the listener happens at tap
            // time.
            ivMediaPoster.setOnClickListener(v -> {
                if (onMediaClickListener != null) {
                    onMediaClickListener.onMediaClicked(data, itemView);
                }
            });
        }


    }
}

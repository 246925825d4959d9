/*
 * Binds a Series to one row by showing its title, its episode count text and its first thumbnail
 * as the poster. Clicking the row passes the bound Series to the click listener. The view lookups
 * happen once in the constructor, and bind may be called many times on the same holder.
 */
package com.garderio.media.listingwidget.view.template.fox_prototype.series.simple;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.presentation.model.Series;
import com.garderio.media.common.presentation.model.Thumbnail;
import com.garderio.media.listingwidget.view.listeners.MediaClickListener;
import com.garderio.media.widget.listing.R;
import com.garderio.media.widget.util.ListingViewHolder;

import java.util.List;

public class SimpleFoxSeriesListItemViewHolder extends ListingViewHolder<Series> {

    private MediaImageLoader imageLoader;
    private MediaClickListener mOnMediaClickListener;

    private ImageView ivSeriesPoster;
    private TextView tvSeriesTitle;
    private TextView tvEpisodesCount;


    public SimpleFoxSeriesListItemViewHolder(View itemView, MediaClickListener onMediaClickListener, MediaImageLoader imageLoader) {
        super(itemView);

        this.mOnMediaClickListener = onMediaClickListener;

        // Each view lookup can come back null if the layout lacks that id; bind checks each one,
        // so a layout may leave out any of these views.
        tvSeriesTitle = (TextView) itemView.findViewById(R.id.tv_series_title);
        tvEpisodesCount = (TextView) itemView.findViewById(R.id.tv_episodes_count);
        ivSeriesPoster = (ImageView) itemView.findViewById(R.id.iv_series_poster);

        this.imageLoader = imageLoader;
    }

    @Override
    public void bind(final Series data, int position, boolean selected) {
        // The text views are set on every bind, so no text is left over from an earlier item.
        if (tvSeriesTitle != null)
            tvSeriesTitle.setText(data.getTitle());

        if (tvEpisodesCount != null)
            tvEpisodesCount.setText(data.getEpisodeCountText());

        // show the first thumbnail as poster
        if (ivSeriesPoster != null && imageLoader != null) {
            // Only the first thumbnail's URL is loaded. With no image loader, or a null or empty
            // thumbnail list, no image call is made and the poster view is not touched.
            List<Thumbnail> thumbnails = data.getThumbnails();

            if (thumbnails != null && thumbnails.size() > 0)
                imageLoader.displayImage(thumbnails.get(0).getUrl(), ivSeriesPoster);
        }

        // A new listener replaces the old one on each bind, and it holds the Series from this
        // bind, so a click always reports the item shown now.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMediaClickListener != null) {
                    mOnMediaClickListener.onMediaClicked(data, v);
                }
            }
        });
    }


}

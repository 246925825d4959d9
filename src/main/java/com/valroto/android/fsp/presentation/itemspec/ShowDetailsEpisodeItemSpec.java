/*
 * Renders an episode row on the show details screen through FspMediaItemSpec, changing only two
 * steps of the base binding. The category label is hidden, and the title gains the episode number
 * when there is one. All other binding comes from FspMediaItemViewHolder.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.text.TextUtils;
import android.view.View;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.listeners.MediaClickListener;
import com.garderio.media.widget.util.ListingViewHolder;

/**
 * Implementation of {@link com.garderio.media.listingwidget.view.template.ItemSpec} for rendering individual episode
 * for show details screen.
 */
public class ShowDetailsEpisodeItemSpec extends FspMediaItemSpec {

    public ShowDetailsEpisodeItemSpec(int layoutRes, MediaClickListener clickListener,
            MediaImageLoader imageLoader, int showOption, String accessToken, CountryInfo country, boolean isTablet) {
        super(layoutRes, clickListener, imageLoader, showOption, null, accessToken, country, isTablet);
    }

    @Override
    public ListingViewHolder<Media> createViewHolder(View itemView) {
        return new ShowDetailsEpisodeItemViewHolder(itemView, showOptions, accessToken, country, isTablet);
    }

    /**
     * {@link ListingViewHolder} for {@link ShowDetailsEpisodeItemSpec}.
     */
    private static class ShowDetailsEpisodeItemViewHolder extends FspMediaItemViewHolder {
        public ShowDetailsEpisodeItemViewHolder(View itemView, int showOptions, String accessToken, CountryInfo country, boolean isTablet) {
            super(itemView, showOptions, null, accessToken, country, isTablet);
        }

        @Override
        protected void bindCategory(FspMedia item) {
            super.bindCategory(item);
            // The base call runs first and the label is hidden afterwards, so whatever the base
            // method puts there stays invisible.
            tvCategory.setVisibility(View.GONE);
        }

        @Override
        protected void bindTitle(FspMedia item, View.OnClickListener onPlayClicked) {
            super.bindTitle(item, onPlayClicked);

            // TextUtils.isEmpty covers null as well as an empty string, and in both cases the
            // title set by the base method is kept. Otherwise the episode number, for example 3,
            // is passed into the show_details_episode_title_format string, and the result replaces
            // that title.
            if (!TextUtils.isEmpty(item.getEpisodeNo())) {
                // Format the title with the episode number
                String title = itemView.getResources()
                        .getString(R.string.show_details_episode_title_format, item.getEpisodeNo());
                tvTitle.setText(title);
            }
        }
    }
}

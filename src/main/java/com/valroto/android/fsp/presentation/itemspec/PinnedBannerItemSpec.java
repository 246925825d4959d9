/*
 * Renders a pinned banner row in a listing. createItemView inflates the layout given to the
 * constructor, and createViewHolder wraps it in a holder that looks up its views, image loader and
 * display options once. Each bind shows the item's first image, subtitle and title. It also
 * installs a click listener that turns the item into a PageEntity and posts it on the default
 * EventBus as OnPinnedBannerItemClicked.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.presentation.event.OnPinnedBannerItemClicked;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.model.SectionImage;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.imageloader.impl.MediaImageDisplayOptions;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

import de.greenrobot.event.EventBus;

public class PinnedBannerItemSpec implements ItemSpec<Section.PinnedItem> {

    /**
     * Layout resource inflated for every item; set once by the constructor.
     */
    private int resLayout;

    public PinnedBannerItemSpec(int resLayout) {
        this.resLayout = resLayout;
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the view layout params from the parent
        // while leaving attachment to the listing.
        return inflater.inflate(resLayout, parent, false);
    }

    @Override
    public ListingViewHolder<Section.PinnedItem> createViewHolder(View itemView) {
        return new PinnedBannerItemViewHolder(itemView);
    }

    private static class PinnedBannerItemViewHolder extends ListingViewHolder<Section.PinnedItem> {

        private ImageView ivThumbnail;
        private TextView tvSubTitle;
        private TextView tvTitle;

        private MediaImageDisplayOptions imageDisplayOptions;
        private MediaImageLoader imageLoader;
        
        public PinnedBannerItemViewHolder(View itemView) {
            super(itemView);

            this.ivThumbnail = (ImageView)itemView.findViewById(R.id.iv_thumbnail);
            // The subtitle goes into the view with id tv_time, so any layout used here needs that
            // id.
            this.tvSubTitle = (TextView)itemView.findViewById(R.id.tv_time);
            this.tvTitle = (TextView)itemView.findViewById(R.id.tv_title);

            // pinned banners don't show the category label
            View categoryLabel = itemView.findViewById(R.id.tv_category);
            if (categoryLabel != null) {
                categoryLabel.setVisibility(View.GONE);
            }

            // The loader and display options are fetched once per holder and reused by every bind.
            imageLoader = MediaImageLoaderFactory.getImageLoader(itemView.getContext());
            imageDisplayOptions = PresentationUtils.getDefaultImageLoaderOptions();
        }

        @Override
        public void bind(final Section.PinnedItem pinnedItem, int position, boolean playing) {
            String imageUrl = null;

            // Only the first image is shown; with null or empty images imageUrl stays null, and
            // that null is what the loader receives.
            if (pinnedItem.getImages() != null && !pinnedItem.getImages().isEmpty()) {
                SectionImage sectionImage = pinnedItem.getImages().get(0);
                imageUrl = sectionImage.getUrl();
            }

            imageLoader.displayImage(imageUrl, ivThumbnail, imageDisplayOptions);
            tvSubTitle.setText(pinnedItem.getSubtitle());
            tvTitle.setText(pinnedItem.getTitle());

            // A new listener replaces the previous one on each bind, so a recycled row posts the
            // item it was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event carries the item's title as the page name, plus its deep link.
                    PageEntity clickedPageEntity = new PageEntity();
                    clickedPageEntity.setName(pinnedItem.getTitle());
                    clickedPageEntity.setDeepLink(pinnedItem.getDeepLink());
                    EventBus.getDefault().post(new OnPinnedBannerItemClicked(clickedPageEntity));
                }
            });
        }
    }

}

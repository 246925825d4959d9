/*
 * Renders each Section of a listing as a background image that opens the section when tapped.
 * createItemView inflates the layout passed in, and createViewHolder builds a holder that keeps
 * the image type. bind unwraps the Section from its FspMedia and picks the image of that type. It
 * also sets a click listener whose event depends on whether the section is a Show or a
 * Competition.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.event.CompetitionListingItemClickEvent;
import com.valroto.android.fsp.presentation.event.ShowListingItemClickEvent;
import com.valroto.android.fsp.presentation.model.Competition;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.model.Show;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

import de.greenrobot.event.EventBus;

/**
 * Implementation of {@link ItemSpec} for rendering {@link com.valroto.android.fsp.presentation.model.Section}s.
 */
public class SectionListingItemSpec implements ItemSpec<Media> {
    /**
     * Protected so the grid subclass can pass it to its own holder.
     */
    protected String imageType;

    private int itemLayoutRes;

    /**
     * Creates an instance of {@link SectionListingItemSpec}.
     * @param imageType type of image to display in section
     * @param itemLayoutRes layout for each item
     */
    public SectionListingItemSpec(String imageType, int itemLayoutRes) {
        this.imageType = imageType;
        this.itemLayoutRes = itemLayoutRes;
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(itemLayoutRes, parent, false);
    }

    @Override
    public ListingViewHolder<Media> createViewHolder(View itemView) {
        return new SectionListingViewHolder(itemView, imageType);
    }

    /**
     * {@link ListingViewHolder} for rendering {@link SectionListingItemSpec}.
     */
    public static class SectionListingViewHolder extends ListingViewHolder<Media> {
        private String imageType;

        private ImageView ivBg;
        private MediaImageLoader imageLoader;

        public SectionListingViewHolder(View itemView, String imageType) {
            super(itemView);
            this.imageType = imageType;

            // The background image lives in the view with id iv_thumbnail.
            ivBg = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            imageLoader = MediaImageLoaderFactory.getImageLoader(itemView.getContext());
        }

        @Override
        public void bind(Media item, int position, boolean isCurrentlyPlaying) {
            // Every item bound here must be an FspMedia wrapping a Section, or the cast fails.
            FspMedia<Section> mediaItem = (FspMedia) item;
            final Section sectionItem = mediaItem.getWrappedData();

            // A Show posts ShowListingItemClickEvent, a Competition posts
            // CompetitionListingItemClickEvent, and any other Section posts nothing. The listener
            // is replaced on each bind, so it always holds the section last bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sectionItem instanceof Show) {
                        EventBus.getDefault().post(new ShowListingItemClickEvent((Show) sectionItem));
                    } else if (sectionItem instanceof Competition) {
                        EventBus.getDefault().post(new CompetitionListingItemClickEvent((Competition) sectionItem));
                    }
                }
            });

            // PresentationUtils.getSectionImageByType chooses among the section's images by the
            // type given at construction.
            String imageUrl = PresentationUtils.getSectionImageByType(sectionItem.getImages(), imageType);
            imageLoader.displayImage(imageUrl, ivBg, PresentationUtils.getDefaultImageLoaderOptions());
        }
    }
}

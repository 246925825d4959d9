/*
 * Builds listing rows from a single category's media, tagging pinned banners, regular content and
 * expanded articles with their own view types. It then lets AdViewTypeGenerator insert ad rows
 * into the same list. createViewHolder first asks that generator whether a view type belongs to an
 * ad. Otherwise it picks the item spec for the content type, so ad types are separated from the
 * constants here before the switch.
 */
package com.valroto.android.fsp.presentation.generator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.ads.AdViewTypeGenerator;
import com.valroto.android.fsp.presentation.model.Advertisement;
import com.valroto.android.fsp.presentation.model.Article;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.util.L;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimpleMediaWithAdsDefinitionGenerator implements MediaDefinitionGenerator {

    /**
     * Both limits are used only to construct adViewTypeGenerator.
     */
    private static final int NUM_OF_AD = 1000;
    private static final int OFFSET_LISTING_AD = 1000;
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_PINNED_BANNER = 2;
    private static final int TYPE_ARTICLE_EXPANDED = 3;

    private ItemSpec<Media> mediaItemSpec;
    private ItemSpec<Advertisement> adItemSpec;
    private ItemSpec<Section.PinnedItem> pinnedBannerItemSpec;
    private AdViewTypeGenerator adViewTypeGenerator;
    private ItemSpec<Media> articleFeaturedItemSpec;

    public SimpleMediaWithAdsDefinitionGenerator(ItemSpec<Media> mediaItemSpec,
                                                 ItemSpec<Advertisement> adItemSpec,
                                                 ItemSpec<Media> articleFeaturedItemSpec,
                                                 ItemSpec<Section.PinnedItem> pinnedBannerItemSpec) {
        this.mediaItemSpec = mediaItemSpec;
        this.adItemSpec = adItemSpec;
        this.pinnedBannerItemSpec = pinnedBannerItemSpec;
        adViewTypeGenerator = new AdViewTypeGenerator(NUM_OF_AD, OFFSET_LISTING_AD);
        this.articleFeaturedItemSpec = articleFeaturedItemSpec;
    }

    @Override
    public List<PartDefinition> splitUpData(Map<com.garderio.media.common.presentation.model.Category, List<Media>> categorizedData) {
        List<PartDefinition> partDefinitions = new ArrayList<>();
        // A null or empty map yields an empty list, and so does a null or empty media list, in
        // which case no ads are inserted either.
        if (categorizedData != null && !categorizedData.isEmpty()) {
            // The first key must be an FspCategory, because it is cast here and later passed to
            // insertListingAds; the first value list supplies the media.
            FspCategory category = (FspCategory) categorizedData.keySet().iterator().next();
            List<Media> data = categorizedData.values().iterator().next();
            if (data == null || data.isEmpty()) {
                return partDefinitions;
            }

            for (int i = 0; i < data.size(); i++) {
                Media m = data.get(i);
                PartDefinition partDefinition = null;
                // FspMedia is tested before Article, so an object that is both takes the FspMedia
                // path.
                if (m instanceof FspMedia) {
                    Object dataObj = ((FspMedia) m).getWrappedData();
                    // A pinned row carries the unwrapped Section.PinnedItem rather than the media,
                    // which matches the type that pinnedBannerItemSpec handles.
                    if (dataObj != null && dataObj instanceof Section.PinnedItem) {
                        Section.PinnedItem pinnedItem = (Section.PinnedItem) dataObj;
                        partDefinition = new PartDefinition<>(pinnedItem);
                        partDefinition.setViewType(TYPE_PINNED_BANNER);
                    } else {
                        partDefinition = new PartDefinition<>(m);
                        partDefinition.setViewType(TYPE_CONTENT);
                    }
                } else if (m instanceof Article) {
                    partDefinition = new PartDefinition<>(m);
                    partDefinition.setViewType(TYPE_ARTICLE_EXPANDED);
                }
                // Media that is neither FspMedia nor Article gets no row.
                if (partDefinition != null) {
                    partDefinitions.add(partDefinition);
                }
            }

            // Called once, after every content row has been added, with the category and the
            // finished list.
            adViewTypeGenerator.insertListingAds(category, partDefinitions, 0);
        }

        return partDefinitions;
    }

    @Override
    public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        ListingViewHolder vh = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // This check comes before the switch, so ad view types never reach the content cases.
        if (adViewTypeGenerator.isAdView(viewType)) {
            //noinspection unchecked
            itemView = adItemSpec.createItemView(layoutInflater, parent);
            //noinspection unchecked
            vh = adItemSpec.createViewHolder(itemView);
            return vh;
        }
        switch (viewType) {
            case TYPE_CONTENT:
                //noinspection unchecked
                itemView = mediaItemSpec.createItemView(layoutInflater, parent);
                //noinspection unchecked
                vh = mediaItemSpec.createViewHolder(itemView);
                break;
            case TYPE_PINNED_BANNER:
                //noinspection unchecked
                itemView = pinnedBannerItemSpec.createItemView(layoutInflater, parent);
                //noinspection unchecked
                vh = pinnedBannerItemSpec.createViewHolder(itemView);
                break;
            case TYPE_ARTICLE_EXPANDED:
                //noinspection unchecked
                itemView = articleFeaturedItemSpec.createItemView(layoutInflater, parent);
                //noinspection unchecked
                vh = articleFeaturedItemSpec.createViewHolder(itemView);
                break;
            // Unknown types are logged and the method returns null.
            default:
                L.get("unhandled_view_type").d("value=%d", viewType);
        }

        return vh;
    }
}

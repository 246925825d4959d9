package com.valroto.android.fsp.ads;

import com.valroto.android.fsp.presentation.model.Advertisement;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.widget.util.PartDefinition;

import java.util.List;
import java.util.Map;

/**
 * AdViewTypeHelper to manage AdView type and store parameters. Generate view type of
 * dynamically sized ads.
 *
 */
public class AdViewTypeGenerator {

    // The invalid type for adView is Integer.MIN_VALUE.
    private static final int VIEW_TYPE_INVALID = Integer.MIN_VALUE;

    /**
     * Ad view types fill the range offsetAdViewType to offsetAdViewType + numViewType - 1; offset
     * 100 and count 3 give 100, 101 and 102.
     */
    private int offsetAdViewType;
    private int numViewType;

    public AdViewTypeGenerator (int offsetAdViewType, int numViewType) {
        this.offsetAdViewType = offsetAdViewType;
        this.numViewType = numViewType;
    }

    /**
     * @return ad view type at given position or VIEW_TYPE_INVALID if no ad available at this position.
     */
    public int getAdViewTypeAt (int position) {
        // The internal position starts from the offset view type.
        final int internalPosition = offsetAdViewType + position;

        // With offset 100 and count 3, position 2 gives 102 and position 3 gives
        // VIEW_TYPE_INVALID.
        if (internalPosition < offsetAdViewType + numViewType) {
            return internalPosition;
        }

        return VIEW_TYPE_INVALID;
    }

    /**
     * @return if the specified view type is an ad view type.
     */
    public boolean isAdView (int viewType) {
        if (viewType != VIEW_TYPE_INVALID && viewType >= offsetAdViewType && viewType < offsetAdViewType + numViewType) {
            return true;
        }

        return false;
    }

    /**
     * Convenient method to create and initialize a {@link PartDefinition} for Ads.
     *
     * @param data Ad data model
     * @param extraOffset extra offset, see {@link #insertListingAds(FspCategory, List, int)}
     * @return a initialized {@link com.garderio.media.widget.util.PartDefinition} object.
     */
    public PartDefinition createAdPartDefinition (Category data, int extraOffset) {
        PartDefinition def = new PartDefinition<>(data);
        // allocate a view type for this ad. The view type is dynamically assigned regarding to the extraOffset.
        def.setViewType(getAdViewTypeAt(extraOffset));
        return def;
    }

    /**
     * Insert Ads into a partDefList at index calculated based on the Ad tag definition and extraOffset.
     *
     * @param category The FspCategory object containing the Ad info.
     * @param partDefList The PartDefinition list.
     * @param offsetIndex extra offset, caller specify offset in the result list for this ad element..
     */
    public void insertListingAds(FspCategory category, List<PartDefinition> partDefList, int offsetIndex) {
        if (category == null || partDefList == null) {
            return;
        }

        Map<Integer, Advertisement> adTagMap = category.getListingAdTagMap();
        if (adTagMap != null) {
            // Each insertion shifts the later list elements right, so the order in which the map
            // yields its entries affects where later ads land.
            for (Map.Entry<Integer, Advertisement> entry : adTagMap.entrySet()) {
                Advertisement adTag = entry.getValue();
                if (!adTag.isValidAd()) {
                    continue;
                }

                // Key 2 with offsetIndex 1 gives list index 3.
                int adIndex = entry.getKey() + offsetIndex;

                // Create a PartDefinition for Ad
                PartDefinition adDef = new PartDefinition(adTag);
                // allocate a view type for this ad. The view type is dynamically assigned regarding to the extraOffset.
                int viewType = getAdViewTypeAt(adIndex);
                adDef.setViewType(viewType);

                // An index equal to the size appends. A larger index is skipped rather than
                // letting List.add throw IndexOutOfBoundsException.
                if (adIndex <= partDefList.size()) {
                    partDefList.add(adIndex, adDef);
                }
            }
        }
    }
}

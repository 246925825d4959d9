package com.garderio.media.listingwidget.view.template.categorized.mixed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;
import com.garderio.media.listingwidget.view.template.noncategorized.MultipleMediaItemViewHolder;
import com.garderio.media.widget.listing.R;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * The definition generator to generate {@link PartDefinition} data and inner organise those data.
 */
public class MixedDefinitionGenerator implements MediaDefinitionGenerator {

    /**
     * View type ids. Each definition class sets one of these, and createViewHolder switches on the
     * same values, so both sides must change together.
     */
    public static final int SINGLE_MEDIA = 0;
    public static final int COUPLE_MEDIA = 1;

    private ItemSpec<Media> singleItemSpec;
    private ItemSpec<Media> coupleItemSpec;



    public MixedDefinitionGenerator(ItemSpec<Media> singleItemSpec, ItemSpec<Media> coupleItemSpec) {
        this.singleItemSpec = singleItemSpec;
        this.coupleItemSpec = coupleItemSpec;
    }



    /**
     * split up all the {@link Media} data as {@link PartDefinition}
     *
     * @param categorizeMediaData categorized {@link Media} data.
     * @return split-up data as List.
     */
    @Override
    public List<PartDefinition> splitUpData(Map<Category, List<Media>> categorizeMediaData) {
        // Null input yields null, not an empty list, so callers must check for null.
        if(categorizeMediaData == null) {
            return null;
        }

        List<PartDefinition> resultPartDefinitions = new ArrayList<>();

        // Groups are visited in the map's own iteration order. A category adds no part of its own,
        // only its media do.
        Collection<List<Media>> valueSet = categorizeMediaData.values();
        // iterator all the values

        for(List<Media> group : valueSet) {
            // The index restarts for every group, so each category begins its own run of single
            // and couple rows. The run of one single and two couples repeats every five media.
            int i = 0;

            while(i < group.size()) {
                switch (i % 5) {
                    case 0:
                    {
                        // make single item
                        PartDefinition partDefinition = new SingleMediaItemDefinition(group.get(i));
                        resultPartDefinitions.add(partDefinition);
                    }
                    break;
                    case 1:
                    {
                        if (i + 1 >= group.size()) {
                            resultPartDefinitions.add(new SingleMediaItemDefinition(group.get(i)));
                            break;
                        }
                        // make couple items
                        List<Media> mms = new ArrayList<Media>();
                        mms.add(group.get(i));
                        mms.add(group.get(i + 1));

                        PartDefinition partDefinition = new CoupleMediaItemDefinition(mms);
                        resultPartDefinitions.add(partDefinition);
                    }
                    break;
                    case 3:
                    {
                        if (i + 1 >= group.size()) {
                            resultPartDefinitions.add(new SingleMediaItemDefinition(group.get(i)));
                            break;
                        }
                        // make couple items
                        List<Media> mms = new ArrayList<Media>();
                        mms.add(group.get(i));
                        mms.add(group.get(i + 1));

                        PartDefinition partDefinition = new CoupleMediaItemDefinition(mms);
                        resultPartDefinitions.add(partDefinition);
                    }
                    break;
                }

                i++;
            }
        }

        return resultPartDefinitions;
    }

    /**
     * Create view holder.
     *
     * @param parent parent view group
     * @param viewType type of the view
     * @return view holder, or null for an unknown view type
     */
    @Override
    public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        ListingViewHolder listingViewHolder = null;

        // Any view type other than SINGLE_MEDIA or COUPLE_MEDIA leaves the holder null.
        switch (viewType) {
            case SINGLE_MEDIA: {
                View view = singleItemSpec.createItemView(inflater, parent);
                listingViewHolder = singleItemSpec.createViewHolder(view);
                break;
            }
            case COUPLE_MEDIA: {
                // The couple row always uses this fixed layout, which must have a ViewGroup root
                // because of the cast.
                ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.listing_categorized_mixed_item_couple_media, parent, false);
                // Two cells per row, matching the two media each CoupleMediaItemDefinition holds.
                listingViewHolder = new MultipleMediaItemViewHolder(layout, inflater, 2, coupleItemSpec);
                break;
            }
        }

        return listingViewHolder;
    }

    /**
     * Bound to the SINGLE_MEDIA holder built from singleItemSpec.
     */
    public static class SingleMediaItemDefinition extends PartDefinition<Media> {

        public SingleMediaItemDefinition(Media data) {
            super(data);
            setViewType(SINGLE_MEDIA);
        }
    }

    /**
     * Bound to the COUPLE_MEDIA holder, which takes the whole list as one row.
     */
    public static class CoupleMediaItemDefinition extends PartDefinition<List<Media>> {

        public CoupleMediaItemDefinition(List<Media> data) {
            super(data);
            setViewType(COUPLE_MEDIA);
        }
    }


}

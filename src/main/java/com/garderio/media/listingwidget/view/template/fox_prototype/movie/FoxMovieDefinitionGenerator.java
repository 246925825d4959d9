/*
 * Turns categorized media into rows for a listing: the first media of the first category becomes a
 * single header row, and the rest are grouped into rows of a fixed span. splitUpData builds the
 * row definitions, each tagged with a view type, and createViewHolder uses that same view type to
 * pick the header spec or the multi-item row holder. The span count given to the constructor is
 * used both when grouping media and when sizing each row's holder, so the two always agree.
 */
package com.garderio.media.listingwidget.view.template.fox_prototype.movie;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;
import com.garderio.media.listingwidget.view.template.noncategorized.MultipleMediaItemViewHolder;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * Fox movie category definition generator.
 */
public class FoxMovieDefinitionGenerator implements MediaDefinitionGenerator {

    /**
     * These values are the view types set by the two definition classes below, and
     * createViewHolder switches on them, so the constants and the cases must stay in step.
     */
    public static final int SINGLE_MEDIA = 0;
    public static final int MULTIPLE_MEDIA = 1;

    /**
     * The number of media per grouped row; the constructor always replaces the default of 1.
     */
    private int mMultipleItemSpanCount = 1;
    private int multipleLayoutResId;
    private ItemSpec<Media> topHeaderItemSpec;
    private ItemSpec<Media> gridItemSpec;


    public FoxMovieDefinitionGenerator(int multipleItemSpanCount,
                                       @LayoutRes int multipleLayoutResId,
                                       ItemSpec<Media> topHeaderItemSpec,
                                       ItemSpec<Media> gridItemSpec) {
        mMultipleItemSpanCount = multipleItemSpanCount;
        this.topHeaderItemSpec = topHeaderItemSpec;
        this.multipleLayoutResId = multipleLayoutResId;
        this.gridItemSpec = gridItemSpec;
    }




    /**
     * split up all the {@link Media} data as {@link PartDefinition}
     *
     * @param categorizeMediaData categorized {@link Media} data.
     * @return split-up data as List.
     */
    @Override
    public List<PartDefinition> splitUpData(Map<Category, List<Media>> categorizeMediaData) {

        List<PartDefinition> resultPartDefinitions = new ArrayList<>();
        // A null or empty map gives an empty list, not null, so callers can iterate the result
        // without a check.
        if (categorizeMediaData == null || categorizeMediaData.isEmpty() ) {
            // There is no data, return empty list
            return resultPartDefinitions;
        }

        // Get all medias from the first category
        List<Media> dataMedias = categorizeMediaData.values().iterator().next();
        // Only the map's first category, in its iteration order, is used; if that list is null or
        // empty the result is empty, even when later categories hold media.
        if (dataMedias == null || dataMedias.isEmpty()) {
            return resultPartDefinitions;
        }


        // With a span of 3 and 8 media, the rows come out as [0], [1,2,3], [4,5,6], [7]: index 0
        // is the header, and each grouped row moves i forward by the span.
        for (int i = 0; i < dataMedias.size(); i++) {
            PartDefinition partDefinition = null;

            if (i == 0) {
                // make single item
                partDefinition = new SingleMediaItemDefinition(dataMedias.get(i));
            } else {
                // make multiple media item
                List<Media> multipleMedia = new ArrayList<Media>();
                // Positions past the end are skipped, so the last row may hold fewer media than
                // the span.
                for (int itemCount = 0; itemCount < mMultipleItemSpanCount; itemCount++) {
                    int mediaPosition = i + itemCount;

                    if (mediaPosition < dataMedias.size()) {
                        multipleMedia.add(dataMedias.get(mediaPosition));
                    }
                }

                // skip the items already grouped into this row
                if (mMultipleItemSpanCount > 1) {
                    // The loop's own i++ adds the last step, so i moves forward by the full span
                    // in all; with a span of 1 no extra step is needed.
                    i += mMultipleItemSpanCount - 1;
                }

                partDefinition = new MultipleMediaItemDefinition(multipleMedia);
            }

            resultPartDefinitions.add(partDefinition);
        }


        return resultPartDefinitions;
    }

    /**
     * Create view holder.
     *
     * @param parent parent viewgroup
     * @param viewType type of the view.
     * @return return view holder
     */
    @Override
    public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {

        ListingViewHolder<Media> listingViewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // A view type that matches neither case leaves the holder null.
        switch (viewType) {
            case FoxMovieDefinitionGenerator.SINGLE_MEDIA: {

                View view = topHeaderItemSpec.createItemView(inflater, parent);
                listingViewHolder = topHeaderItemSpec.createViewHolder(view);

                break;
            }

            case FoxMovieDefinitionGenerator.MULTIPLE_MEDIA: {

                listingViewHolder = createMultileMediaViewHolder(parent,
                        inflater,
                        mMultipleItemSpanCount,
                        gridItemSpec);

                break;
            }

        }

        return listingViewHolder;
    }

    /**
     * create multiple viewholder
     *
     * @param parent parent view group
     * @param inflater inflater.
     * @param multipleItemSpanCount number of items per row
     * @param multipleItemSpec ItemSpec<Media>
     * @return GridView listing view holder
     */
    protected ListingViewHolder createMultileMediaViewHolder(ViewGroup parent,
                                                          LayoutInflater inflater,
                                                          int multipleItemSpanCount,
                                                          ItemSpec<Media> multipleItemSpec) {

        // The row layout is inflated without attaching it to the parent, and the holder is given
        // the same span and grid spec used when grouping the media. Being protected, this method
        // lets a subclass build a different kind of row holder.
        ViewGroup layout = (ViewGroup) inflater.inflate(multipleLayoutResId, parent, false);
        MultipleMediaItemViewHolder listingViewHolder = new MultipleMediaItemViewHolder(layout,
                inflater,
                multipleItemSpanCount,
                multipleItemSpec);

        return listingViewHolder;
    }

    /**
     * Holds the one header media under the SINGLE_MEDIA view type.
     */
    public static class SingleMediaItemDefinition extends PartDefinition<Media> {

        public SingleMediaItemDefinition(Media mediaItem) {
            super(mediaItem);
            setViewType(FoxMovieDefinitionGenerator.SINGLE_MEDIA);
        }
    }

    /**
     * Holds the media of one grouped row, between one and the span count, under the MULTIPLE_MEDIA
     * view type.
     */
    public static class MultipleMediaItemDefinition extends PartDefinition<List<Media>> {

        public MultipleMediaItemDefinition(List<Media> mediaList) {
            super(mediaList);
            setViewType(FoxMovieDefinitionGenerator.MULTIPLE_MEDIA);
        }
    }
}

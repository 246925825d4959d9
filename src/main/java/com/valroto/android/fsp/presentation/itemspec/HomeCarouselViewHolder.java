/*
 * Renders a horizontally scrolling home carousel inside one listing row. The outer holder owns a
 * nested RecyclerView whose GridLayoutManager has two spans, which in horizontal orientation are
 * two rows. HomeCarouselSpanSizeLookup decides from the position alone whether a cell fills both
 * rows or one. HomeCarouselAdapter combines that same position rule with the item's runtime type
 * to pick one of six item specs. bind keeps one adapter per holder and swaps its list on each
 * rebind.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.model.Article;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.util.L;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

import java.util.List;

public class HomeCarouselViewHolder extends ListingViewHolder<List<Media>>{

    /**
     * Small specs build one-row (span 1) cells and Big specs build two-row (span 2) cells; all six
     * are handed unchanged to the nested adapter.
     */
    private ItemSpec<Media> mediaItemSpecSmall;
    private ItemSpec<Media> articleItemSpecSmall;
    private ItemSpec<Media> mediaItemSpecBig;
    private ItemSpec<Media> articleItemSpecBig;
    private ItemSpec<Section.PinnedItem> pinnedBannerItemBig;
    private ItemSpec<Section.PinnedItem> pinnedBannerItemSmall;

    private RecyclerView rvMedias;

    public HomeCarouselViewHolder(View itemView, ItemSpec<Media> mediaItemSpecSmall, ItemSpec<Media> articleItemSpecSmall,
                                  ItemSpec<Media> mediaItemSpecBig, ItemSpec<Media> articleItemSpecBig,
                                  ItemSpec<Section.PinnedItem> pinnedBannerItemBig, ItemSpec<Section.PinnedItem> pinnedBannerItemSmall) {
        super(itemView);

        this.mediaItemSpecSmall = mediaItemSpecSmall;
        this.articleItemSpecSmall = articleItemSpecSmall;
        this.mediaItemSpecBig = mediaItemSpecBig;
        this.articleItemSpecBig = articleItemSpecBig;
        this.pinnedBannerItemBig = pinnedBannerItemBig;
        this.pinnedBannerItemSmall = pinnedBannerItemSmall;

        rvMedias = (RecyclerView) itemView.findViewById(R.id.rv_medias);
        // With HORIZONTAL orientation the span count of 2 is the number of rows, and the cells
        // scroll sideways.
        GridLayoutManager glm = new GridLayoutManager(itemView.getContext(), 2, android.support.v7.widget.OrientationHelper.HORIZONTAL, false);
        // Positions 0, 5, 10 and so on fill both rows and the rest take one row each, so the strip
        // alternates one tall tile with a 2x2 block of four small tiles.
        glm.setSpanSizeLookup(new HomeCarouselSpanSizeLookup());
        rvMedias.setLayoutManager(glm);
    }

    @Override
    public void bind(List<Media> mediaList, int position, boolean isCurrentlySelected) {
        // The adapter is created on the first bind only; later binds of a recycled holder reuse it
        // and just replace its list, keeping the specs given to this holder.
        HomeCarouselAdapter adapter = (HomeCarouselAdapter) rvMedias.getAdapter();
        if (adapter == null) {
            adapter = new HomeCarouselAdapter(mediaList,
                    mediaItemSpecSmall,
                    articleItemSpecSmall,
                    mediaItemSpecBig,
                    articleItemSpecBig,
                    pinnedBannerItemBig,
                    pinnedBannerItemSmall);
            rvMedias.setAdapter(adapter);
        }

        // The nested adapter's private field can be written directly because both classes sit in
        // this outer class; notifyDataSetChanged then rebinds every cell, since no per-item change
        // is computed.
        adapter.medias = mediaList;
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps each media item to one of six view types and builds or binds the holder of the matching
     * item spec; the type codes are only compared inside this adapter.
     */
    public static class HomeCarouselAdapter extends RecyclerView.Adapter<ListingViewHolder<Media>> {

        private static final int TYPE_INVALID = -1;
        private static final int TYPE_MEDIA_SPAN_2 = 1;
        private static final int TYPE_ARTICLE_SPAN_2 = 2;
        private static final int TYPE_MEDIA_SPAN_1 = 3;
        private static final int TYPE_ARTICLE_SPAN_1 = 4;
        private static final int TYPE_PINNED_BANNER_SPAN_1 = 5;
        private static final int TYPE_PINNED_BANNER_SPAN_2 = 6;

        /**
         * May be null, in which case getItemCount reports 0; the outer bind replaces it directly.
         */
        private List<Media> medias;

        private ItemSpec<Media> mediaItemSpecSmall;
        private ItemSpec<Media> articleItemSpecSmall;
        private ItemSpec<Media> mediaItemSpecBig;
        private ItemSpec<Media> articleItemSpecBig;
        private ItemSpec<Section.PinnedItem> pinnedBannerItemBig;
        private ItemSpec<Section.PinnedItem> pinnedBannerItemSmall;

        public HomeCarouselAdapter(List<Media> medias, ItemSpec<Media> mediaItemSpecSmall,
                                   ItemSpec<Media> articleItemSpecSmall, ItemSpec<Media> mediaItemSpecBig,
                                   ItemSpec<Media> articleItemSpecBig, ItemSpec<Section.PinnedItem> pinnedBannerItemBig,
                                   ItemSpec<Section.PinnedItem> pinnedBannerItemSmall) {
            this.medias = medias;
            this.mediaItemSpecSmall = mediaItemSpecSmall;
            this.articleItemSpecSmall = articleItemSpecSmall;
            this.mediaItemSpecBig = mediaItemSpecBig;
            this.articleItemSpecBig = articleItemSpecBig;
            this.pinnedBannerItemBig = pinnedBannerItemBig;
            this.pinnedBannerItemSmall = pinnedBannerItemSmall;
        }

        @Override
        public ListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view;
            switch (viewType) {
                case TYPE_PINNED_BANNER_SPAN_1:
                    view = pinnedBannerItemSmall.createItemView(inflater, parent);
                    return pinnedBannerItemSmall.createViewHolder(view);
                case TYPE_PINNED_BANNER_SPAN_2:
                    view = pinnedBannerItemBig.createItemView(inflater, parent);
                    return pinnedBannerItemBig.createViewHolder(view);
                case TYPE_MEDIA_SPAN_1:
                    view = mediaItemSpecSmall.createItemView(inflater, parent);
                    return mediaItemSpecSmall.createViewHolder(view);
                case TYPE_ARTICLE_SPAN_1:
                    view = articleItemSpecSmall.createItemView(inflater, parent);
                    return articleItemSpecSmall.createViewHolder(view);
                case TYPE_MEDIA_SPAN_2:
                    view = mediaItemSpecBig.createItemView(inflater, parent);
                    return mediaItemSpecBig.createViewHolder(view);
                case TYPE_ARTICLE_SPAN_2:
                    view = articleItemSpecBig.createItemView(inflater, parent);
                    return articleItemSpecBig.createViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(ListingViewHolder holder, int position) {
            // The type is recomputed from the position rather than read from the holder, so it
            // matches the holder only while the item at this position is the one used when the
            // holder was created.
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_MEDIA_SPAN_1:
                case TYPE_ARTICLE_SPAN_1:
                case TYPE_MEDIA_SPAN_2:
                case TYPE_ARTICLE_SPAN_2:
                    holder.bind(medias.get(position), position, false);
                    break;
                case TYPE_PINNED_BANNER_SPAN_1:
                case TYPE_PINNED_BANNER_SPAN_2:
                    // Pinned banner specs are typed on Section.PinnedItem, so these cells are
                    // bound with the object wrapped inside the FspMedia rather than the media
                    // itself; getItemViewType has already checked that it is a PinnedItem.
                    FspMedia fspMedia = (FspMedia) medias.get(position);
                    holder.bind(fspMedia.getWrappedData(), position, false);
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The span decision is the same for every kind of item: for position 5, 5 % 5 == 0
            // gives POSITION_SPAN_2, so an Article there becomes TYPE_ARTICLE_SPAN_2, while
            // position 6 gives POSITION_SPAN_1 and TYPE_ARTICLE_SPAN_1.
            int positionType = HomeCarouselSpanSizeLookup.getPositionType(position);
            Media media = medias.get(position);

            // An FspMedia wrapping a PinnedItem is shown as a banner; an FspMedia wrapping
            // anything else, or nothing, is shown as plain media.
            if (media instanceof FspMedia) {
                Object wrappedData = ((FspMedia) media).getWrappedData();
                if (wrappedData != null && (wrappedData instanceof Section.PinnedItem)) {
                    if (positionType == HomeCarouselSpanSizeLookup.POSITION_SPAN_1) {
                        return TYPE_PINNED_BANNER_SPAN_1;
                    } else if (positionType == HomeCarouselSpanSizeLookup.POSITION_SPAN_2) {
                        return TYPE_PINNED_BANNER_SPAN_2;
                    }
                } else {
                    if (positionType == HomeCarouselSpanSizeLookup.POSITION_SPAN_1) {
                        return TYPE_MEDIA_SPAN_1;
                    } else if (positionType == HomeCarouselSpanSizeLookup.POSITION_SPAN_2) {
                        return TYPE_MEDIA_SPAN_2;
                    }
                }
            }

            // Articles take the article specs at the same span size.
            if (media instanceof Article) {
                if (positionType == HomeCarouselSpanSizeLookup.POSITION_SPAN_1) {
                    return TYPE_ARTICLE_SPAN_1;
                } else if (positionType == HomeCarouselSpanSizeLookup.POSITION_SPAN_2) {
                    return TYPE_ARTICLE_SPAN_2;
                }
            }

            // Any other Media subclass is logged and gets TYPE_INVALID, which matches no case in
            // onCreateViewHolder or onBindViewHolder.
            L.get("unhandled_view_type").d("unhandled_view_type");
            return TYPE_INVALID;
        }

        @Override
        public int getItemCount() {
            return medias == null ? 0 : medias.size();
        }
    }

    /**
     * The layout manager and the adapter both call the static getPositionType, so span size and
     * view type come from the same position rule.
     */
    static class HomeCarouselSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        /**
         * These are type codes, not span sizes: POSITION_SPAN_1 (value 2) marks a one-row cell and
         * POSITION_SPAN_2 (value 1) a two-row cell; getItemSpanSize converts them.
         */
        public static final int POSITION_SPAN_1 = 2;
        public static final int POSITION_SPAN_2 = 1;

        public static int getPositionType(int position) {
            // Every fifth position starting at 0 fills both rows: position 0 gives
            // POSITION_SPAN_2, positions 1 to 4 give POSITION_SPAN_1, and position 5 gives
            // POSITION_SPAN_2 again.
            return (position % 5 == 0) ? POSITION_SPAN_2 : POSITION_SPAN_1;
        }

        /**
         * Turns the position type into the number of spans the cell takes, 1 or 2 out of the
         * grid's 2; for position 3 the type is POSITION_SPAN_1, so it returns 1.
         */
        public static int getItemSpanSize(int position) {
            int type = getPositionType(position);
            if (type == POSITION_SPAN_1) {
                return 1;
            } else if (type == POSITION_SPAN_2) {
                return 2;
            }
            return 0;
        }

        @Override
        public int getSpanSize(int position) {
            return getItemSpanSize(position);
        }
    }
}

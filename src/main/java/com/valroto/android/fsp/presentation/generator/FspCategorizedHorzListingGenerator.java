/*
 * Turns a map of categories to media lists into an ordered list of PartDefinition rows, each
 * tagged with a view type, and builds the view holder for each of those types. splitUpData walks
 * the categories in the map's iteration order and emits carousels, mid-section ads, headers,
 * competition and show strips, horizontal media lists, grid rows and loading placeholders;
 * createViewHolder maps each type back to a layout or ItemSpec. Horizontal strips are held by
 * FspHorzListListingViewHolder, which creates its nested FspHorzListingWithAdsAdapter on the first
 * bind and reuses it afterwards. Ad rows take their view types from AdViewTypeGenerator instances
 * built with separate offsets, so they can be told apart from the fixed types.
 */
package com.valroto.android.fsp.presentation.generator;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.ads.AdViewTypeGenerator;
import com.valroto.android.fsp.ads.DFPAdUtils;
import com.valroto.android.fsp.presentation.itemspec.EmptyViewHolder;
import com.valroto.android.fsp.presentation.itemspec.FspAdvertisementListItemSpec;
import com.valroto.android.fsp.presentation.itemspec.HomeCarouselViewHolder;
import com.valroto.android.fsp.presentation.itemspec.ShowMoreItemViewHolder;
import com.valroto.android.fsp.presentation.model.Advertisement;
import com.valroto.android.fsp.presentation.model.Article;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.model.VerticalListingCategory;
import com.valroto.android.fsp.presentation.view.listing.FspListingLoadMoreListener;
import com.valroto.android.fsp.presentation.view.util.SimpleDividerItemDec;
import com.valroto.android.fsp.util.L;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.listeners.CategoryClickListener;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.listingwidget.view.template.categorized.grid.CategoryItemListingViewHolder;
import com.garderio.media.listingwidget.view.template.categorized.horzlist.CategorizedHorzListDefinitionGenerator;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FspCategorizedHorzListingGenerator extends CategorizedHorzListDefinitionGenerator {

    /**
     * The fixed row types 0 to 12 are matched by the switch in createViewHolder before its default
     * branch, so a fixed type that equalled an ad view type would hide that ad type.
     */
    public static final int TYPE_HEADER = 0;
    /**
     * Listing of teasers
     */
    public static final int TYPE_CONTENT = 1;
    /**
     * Horizontally scrolling list of carousels
     */
    public static final int TYPE_CAROUSEL = 2;
    /**
     * Listing of Competitions
     */
    private static final int TYPE_COMPETITION = 3;
    /**
     * Section listing
     */
    private static final int TYPE_SHOW = 4;

    /**
     * Used for clip list
     */
    private static final int TYPE_HORZ_LIST_CLIPS = 5;
    /**
     * Loading placeholders are emitted by splitUpData when a category's media list is still null.
     */
    private static final int TYPE_HORZ_LIST_LOADING = 7;
    private static final int TYPE_CAROUSEL_LOADING = 8;
    /**
     * Grid rows: each part carries a sublist of at most mediaGridListingCol items, built in
     * addMediaListingPart for VerticalListingCategory categories.
     */
    private static final int TYPE_MEDIA_ROW = 9;
    private static final int TYPE_CLIP_ROW = 10;

    /**
     * Close a grid section; the show-more part carries the VerticalListingCategory itself rather
     * than media.
     */
    private static final int TYPE_GRID_SECTION_DIVIDER = 11;
    private static final int TYPE_GRID_SECTION_SHOW_MORE = 12;

    /**
     * Hides the category header when there is only one category
     */
    public static final int OPT_HIDE_THE_ONLY_HEADER = 1;

    /**
     * Offset and count given to each AdViewTypeGenerator; the header and mid-section offsets
     * differ, and both lie above every fixed type.
     */
    private static final int NUM_AD_VIEW_TYPE = 1000;
    private static final int OFFSET_TYPE_HEADER_AD = 1000;
    private static final int OFFSET_TYPE_MID_SECTION_AD = 5000;

    /**
     * Set only by the second constructor, as are the ad, header-with-ad and row item specs and
     * mediaGridListingCol; the shorter constructor leaves them null or zero.
     */
    private AdViewTypeGenerator headerAdViewHelper;
    private AdViewTypeGenerator midSectionAdViewHelper;

    private ItemSpec<Media> sectionItemSpec;
    private ItemSpec<Media> carouselItemSpec;
    private ItemSpec<Media> carouselArticleItemSpec;
    private ItemSpec<Media> carouselItemSpecBig;
    private ItemSpec<Media> carouselArticleItemSpecBig;
    private ItemSpec<Media> clipItemSpec;
    /**
     * Raw ItemSpec types; createViewHolder uses them to build both the view and the holder for
     * TYPE_MEDIA_ROW and TYPE_CLIP_ROW.
     */
    private ItemSpec mediaRowItemSpec;
    private ItemSpec clipRowItemSpec;
    /**
     * Items per grid row; addMediaListingPart multiplies it by the category's limit to get the
     * item cap.
     */
    private int mediaGridListingCol;

    /**
     * Bit flags read through isOptionOn; OPT_HIDE_THE_ONLY_HEADER is the flag tested here.
     */
    private int showOptions;

    private ItemSpec<Section.PinnedItem> pinnedBannerCarouselItemBig;
    private ItemSpec<Section.PinnedItem> pinnedBannerCarouselItemSmall;
    private ItemSpec<Section.PinnedItem> pinnedBannerItemSpec;
    private ItemSpec<Advertisement> listingAdItemSpec;
    private ItemSpec<Advertisement> sectionAdItemSpec;
    private ItemSpec<FspCategory> headerWithAdItemSpec;
    private ItemSpec<Media> articleItemSpec;

    /**
     * Hands the header layout, the horizontal-list layout, the click listener and itemSpec to the
     * superclass, where createViewHolder reads them back as categoryLayoutResId,
     * horizontalListLayoutResId, categoryClickListener and itemSpec.
     */
    public FspCategorizedHorzListingGenerator(FspListingLoadMoreListener listingLoadMoreListener,
                                              CategoryClickListener categoryClickListener,
                                              ItemSpec<Media> sectionItemSpec,
                                              ItemSpec<Media> itemSpec,
                                              ItemSpec<Media> carouselItemSpec,
                                              ItemSpec<Media> carouselArticleItemSpec,
                                              ItemSpec<Media> carouselItemSpecBig,
                                              ItemSpec<Media> carouselArticleItemSpecBig,
                                              ItemSpec<Media> clipItemSpec,
                                              ItemSpec<Media> articleItemSpec,
                                              ItemSpec<Section.PinnedItem> pinnedBannerItemSpec,
                                              int showOptions,
                                              ItemSpec<Section.PinnedItem> pinnedBannerCarouselItemBig,
                                              ItemSpec<Section.PinnedItem> pinnedBannerCarouselItemSmall) {
        super(R.layout.fsp_listing_section_header_item, R.layout.fsp_listing_horz_list, categoryClickListener, itemSpec);

        this.carouselItemSpec = carouselItemSpec;
        this.sectionItemSpec = sectionItemSpec;
        this.carouselArticleItemSpec = carouselArticleItemSpec;
        this.carouselItemSpecBig = carouselItemSpecBig;
        this.carouselArticleItemSpecBig = carouselArticleItemSpecBig;
        this.clipItemSpec = clipItemSpec;
        this.pinnedBannerItemSpec = pinnedBannerItemSpec;
        this.showOptions = showOptions;
        this.articleItemSpec = articleItemSpec;
        this.pinnedBannerCarouselItemBig = pinnedBannerCarouselItemBig;
        this.pinnedBannerCarouselItemSmall = pinnedBannerCarouselItemSmall;
    }

    /**
     * Chains to the shorter constructor for the shared specs, then stores the ad and grid-row
     * specs and builds the two ad view type helpers.
     */
    public FspCategorizedHorzListingGenerator(FspListingLoadMoreListener listingLoadMoreListener,
                                              CategoryClickListener categoryClickListener,
                                              ItemSpec<Media> sectionItemSpec,
                                              ItemSpec<Media> itemSpec,
                                              ItemSpec<Media> carouselItemSpec,
                                              ItemSpec<Media> carouselArticleItemSpec,
                                              ItemSpec<Media> carouselItemSpecBig,
                                              ItemSpec<Media> carouselArticleItemSpecBig,
                                              ItemSpec<Media> clipItemSpec,
                                              ItemSpec<Media> articleItemSpec,
                                              ItemSpec<Section.PinnedItem> pinnedBannerItemSpec,
                                              int showOptions,
                                              ItemSpec<Advertisement> listingAdItemSpec,
                                              ItemSpec<Advertisement> sectionAdItemSpec,
                                              ItemSpec<FspCategory> headerWithAdItemSpec,
                                              ItemSpec<Section.PinnedItem> pinnedBannerCarouselItemBig,
                                              ItemSpec<Section.PinnedItem> pinnedBannerCarouselItemSmall,
                                              ItemSpec mediaRowItemSpec,
                                              ItemSpec clipRowItemSpec,
                                              int mediaGridListingCol) {
        this(listingLoadMoreListener,
                categoryClickListener,
                sectionItemSpec,
                itemSpec,
                carouselItemSpec,
                carouselArticleItemSpec,
                carouselItemSpecBig,
                carouselArticleItemSpecBig,
                clipItemSpec,
                articleItemSpec,
                pinnedBannerItemSpec,
                showOptions,
                pinnedBannerCarouselItemBig,
                pinnedBannerCarouselItemSmall);
        this.listingAdItemSpec = listingAdItemSpec;
        this.sectionAdItemSpec = sectionAdItemSpec;
        this.headerWithAdItemSpec = headerWithAdItemSpec;
        this.mediaRowItemSpec = mediaRowItemSpec;
        this.clipRowItemSpec = clipRowItemSpec;
        this.mediaGridListingCol = mediaGridListingCol;

        headerAdViewHelper = new AdViewTypeGenerator(OFFSET_TYPE_HEADER_AD, NUM_AD_VIEW_TYPE);
        midSectionAdViewHelper = new AdViewTypeGenerator(OFFSET_TYPE_MID_SECTION_AD, NUM_AD_VIEW_TYPE);
    }

    /**
     * Bitwise test of one flag; with showOptions 1, isOptionOn(1) gives 1 & 1 = 1, so true, and
     * with showOptions 0 it gives false.
     */
    private boolean isOptionOn(int optionFlag) {
        return (showOptions & optionFlag) != 0;
    }

    /**
     * Every view type that splitUpData can emit has a branch here; a type that matches none,
     * including an ad type neither helper recognises, yields null.
     */
    @Override
    public ListingViewHolder createViewHolder(ViewGroup container, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                view = inflater.inflate(categoryLayoutResId, container, false);
                return new CategoryItemListingViewHolder(view, categoryClickListener);
            case TYPE_CONTENT:
            case TYPE_HORZ_LIST_CLIPS:
                // Content strips and clip strips share the layout and holder and differ only in
                // the item spec used for their items.
                ItemSpec<Media> mediaItemSpec = viewType == TYPE_CONTENT ? itemSpec : clipItemSpec;
                view = inflater.inflate(horizontalListLayoutResId, container, false);
                RecyclerView recyclerView = view.findViewById(R.id.rv_medias);
                // Spacing between items in the strip comes from a blank divider drawable and the
                // media item offset dimension.
                SimpleDividerItemDec dividerItemDec = new SimpleDividerItemDec(
                        view.getResources().getDrawable(R.drawable.fsp_listing_blank_divider),
                        0,
                        view.getResources().getDimensionPixelSize(R.dimen.fsp_listing_media_item_offset));
                recyclerView.addItemDecoration(dividerItemDec);
                // No load-more listener is passed; the listing ad and pinned banner specs go to
                // the nested adapter so a strip can mix ads and banners with media.
                return new FspHorzListListingViewHolder(view,
                        mediaItemSpec,
                        null,
                        listingAdItemSpec,
                        articleItemSpec,
                        pinnedBannerItemSpec);
            case TYPE_CAROUSEL:
                view = inflater.inflate(R.layout.home_carousel_horz_listing, container, false);
                return new HomeCarouselViewHolder(view,
                        carouselItemSpec,
                        carouselArticleItemSpec,
                        carouselItemSpecBig,
                        carouselArticleItemSpecBig,
                        pinnedBannerCarouselItemBig,
                        pinnedBannerCarouselItemSmall);
            // Competitions and shows use the section layout and sectionItemSpec, and pass null for
            // the ad and pinned banner specs.
            case TYPE_COMPETITION:
            case TYPE_SHOW:
                view = inflater.inflate(R.layout.fsp_section_listing_horz_list, container, false);
                RecyclerView rv = view.findViewById(R.id.rv_medias);
                SimpleDividerItemDec itemDec = new SimpleDividerItemDec(
                        view.getResources().getDrawable(R.drawable.fsp_section_listing_blank_divider),
                        0,
                        view.getResources().getDimensionPixelSize(R.dimen.fsp_listing_media_item_offset));
                rv.addItemDecoration(itemDec);
                return new FspHorzListListingViewHolder(view,
                        sectionItemSpec,
                        null,
                        null,
                        articleItemSpec,
                        null);
            // Loading placeholders bind no data, so a plain EmptyViewHolder is enough.
            case TYPE_HORZ_LIST_LOADING:
                view = inflater.inflate(R.layout.fsp_horz_list_loading_item_view, container, false);
                return new EmptyViewHolder(view);
            case TYPE_CAROUSEL_LOADING:
                view = inflater.inflate(R.layout.home_carousel_horz_list_loading, container, false);
                return new EmptyViewHolder(view);
            case TYPE_MEDIA_ROW:
                view = mediaRowItemSpec.createItemView(inflater, container);
                return mediaRowItemSpec.createViewHolder(view);

            case TYPE_GRID_SECTION_DIVIDER:
                view = inflater.inflate(R.layout.fsp_listing_horz_list_divider, container, false);
                return new EmptyViewHolder(view);

            case TYPE_CLIP_ROW:
                view = clipRowItemSpec.createItemView(inflater, container);
                return clipRowItemSpec.createViewHolder(view);
            case TYPE_GRID_SECTION_SHOW_MORE:
                view = inflater.inflate(R.layout.fsp_listing_grid_section_show_more_btn, container, false);
                return new ShowMoreItemViewHolder(view);
            // Mid-section ad types are checked before header ad types; each comes from its own
            // helper and its own item spec.
            default:
                if (midSectionAdViewHelper.isAdView(viewType)) {
                    view = sectionAdItemSpec.createItemView(inflater, container);
                    return sectionAdItemSpec.createViewHolder(view);
                } else if (headerAdViewHelper.isAdView(viewType)) {
                    view = headerWithAdItemSpec.createItemView(inflater, container);
                    return headerWithAdItemSpec.createViewHolder(view);
                }
                return null;
        }
    }

    /**
     * The index i counts every key, including carousel and ad entries, and is used to pick ad view
     * types; for example, a mid-section ad entry that is the third key gets getAdViewTypeAt(2),
     * and a header ad on the fifth key gets index 4. Null or empty input yields an empty list.
     */
    @Override
    public List<PartDefinition> splitUpData(Map<Category, List<Media>> galleryMap) {
        List<PartDefinition> partDefinitions = new ArrayList<>();
        if (galleryMap != null && !galleryMap.isEmpty()) {
            int i = 0;
            for (Category key : galleryMap.keySet()) {
                // Every key must be an FspCategory, or the cast throws ClassCastException.
                FspCategory category = (FspCategory) key;
                String type = category.getType();
                List<Media> currentMedias = galleryMap.get(category);

                // A Home_Type category becomes a single carousel part and gets no header; a null
                // list means it is still loading, so the carousel loading placeholder is used.
                if ("Home_Type".equals(category.getType())) {
                    int partType = currentMedias == null ? TYPE_CAROUSEL_LOADING : TYPE_CAROUSEL;
                    partDefinitions.add(createPartDefinition(currentMedias, partType));
                } else if ("CAT_SECTION_AD_ID".equals(category.getId())) {
                    partDefinitions.add(createPartDefinition(category.getTabletMidSectionAd(),
                            midSectionAdViewHelper.getAdViewTypeAt(i)));
                } else {
                    // Every other category gets an optional header and then one body part chosen
                    // by its type.
                    addHeaderPart(partDefinitions, galleryMap.size(), category, i);

                    if ("Competitions".equals(type)) {
                        partDefinitions.add(createPartDefinition(currentMedias, TYPE_COMPETITION));
                    } else if ("Shows".equals(type)) {
                        partDefinitions.add(createPartDefinition(currentMedias, TYPE_SHOW));
                    } else {
                        addMediaListingPart(category, type, currentMedias, partDefinitions);
                    }
                }
                i++;
            }
        }
        return partDefinitions;
    }

    /**
     * A null list gives one loading placeholder. A VerticalListingCategory is split into grid
     * rows, followed by an optional show-more part and always by a divider. Any other category is
     * passed with its list to DFPAdUtils.insertListingAds and then wrapped as one horizontal
     * strip: clip feeds get TYPE_HORZ_LIST_CLIPS so that clipItemSpec is used, and the rest get
     * the superclass's HorzListDefinition.
     */
    private void addMediaListingPart(FspCategory category, String type, List<Media> medias, List<PartDefinition> partDefinitions) {

        if (medias == null) {
            partDefinitions.add(createPartDefinition(null, TYPE_HORZ_LIST_LOADING));
        } else {
            boolean isClipFeed = "Clips Feed".equals(type);
            if (category instanceof VerticalListingCategory) {
                VerticalListingCategory verticalListingCategory = (VerticalListingCategory) category;
                int size = medias.size();
                int max = size;
                // The limit is counted in items, as rows times columns; a limit of 2 with 3
                // columns allows 6 items.
                int limit = verticalListingCategory.getLimit() * mediaGridListingCol;
                int i;
                // one row of up to mediaGridListingCol items per part, capped at limit items
                for (i = 0; i < max && i < limit; ) {
                    // The end index is clamped to the list size. With 7 medias, 3 columns and a
                    // limit of 6, the parts are [0,3) and [3,6) and the loop stops at i = 6. With
                    // 5 medias the parts are [0,3) and [3,5). Each subList is a view backed by
                    // medias.
                    int col = i + mediaGridListingCol;
                    partDefinitions.add(createPartDefinition(medias.subList(i, col > max ? max : col), isClipFeed ? TYPE_CLIP_ROW : TYPE_MEDIA_ROW));
                    i += mediaGridListingCol;
                }
                L.get().d("i=%d medias=%d col=%d lim=%d", i, size, mediaGridListingCol, verticalListingCategory.getLimit());
                // Show-more is added only when the limit left items out; in the 7-item example 7 >
                // 6, so it is added. A limit of 0 gives no rows, and any non-empty list then gets
                // show-more.
                if (size > limit) {
                    partDefinitions.add(createPartDefinition(verticalListingCategory, TYPE_GRID_SECTION_SHOW_MORE));
                }
                // The divider is added even when no row was produced.
                partDefinitions.add(createPartDefinition(null, TYPE_GRID_SECTION_DIVIDER));

            } else {
                DFPAdUtils.insertListingAds(category, medias);
                if (isClipFeed) {
                    partDefinitions.add(createPartDefinition(medias, TYPE_HORZ_LIST_CLIPS));
                } else {
                    partDefinitions.add(new HorzListDefinition(medias));
                }
            }
        }
    }

    /**
     * The header is skipped only when the option is on and the map holds a single entry.
     * categoryNum is the whole map size, carousel and ad entries included, so with the option on,
     * a map holding one carousel and one category still shows the header.
     */
    private void addHeaderPart(List<PartDefinition> partDefinitions, int categoryNum, FspCategory category, int i) {
        if (!isOptionOn(OPT_HIDE_THE_ONLY_HEADER) || categoryNum > 1) {
            // A category whose anchor ad is present and valid gets a header-with-ad part, whose
            // view type the header helper derives from index i; every other category gets a plain
            // header.
            if (category.getSectionAnchorAd() != null && category.getSectionAnchorAd().isValidAd()) {
                partDefinitions.add(headerAdViewHelper.createAdPartDefinition(category, i));
            } else {
                partDefinitions.add(new CategoryHeaderDefinition(category));
            }
        }
    }

    /**
     * Every part built here gets its view type set explicitly, which is the value createViewHolder
     * later switches on.
     */
    private PartDefinition createPartDefinition(Object item, int itemType) {
        PartDefinition definition = new PartDefinition(item);
        definition.setViewType(itemType);
        return definition;
    }

    /**
     * Holds one horizontal RecyclerView; bind creates the nested adapter on the first call and
     * then only swaps the list on later calls, so a recycled holder keeps its adapter.
     */
    public static class FspHorzListListingViewHolder extends ListingViewHolder<List<Media>> {

        protected RecyclerView rvMedias;
        private ItemSpec<Media> mediaItemSpec;
        private ItemSpec<Advertisement> adItemSpec;
        private ItemSpec<Media> articleItemSpec;
        private ItemSpec<Section.PinnedItem> pinnedBannerItemSpec;


        public FspHorzListListingViewHolder(View view,
                                            ItemSpec<Media> itemSpec,
                                            FspListingLoadMoreListener loadMoreListener,
                                            ItemSpec<Advertisement> listingAdItemSpec,
                                            ItemSpec<Media> articleItemSpec,
                                            ItemSpec<Section.PinnedItem> pinnedBannerItemSpec) {
            super(view);
            this.mediaItemSpec = itemSpec;
            this.adItemSpec = listingAdItemSpec;
            this.articleItemSpec = articleItemSpec;
            this.pinnedBannerItemSpec = pinnedBannerItemSpec;
            // The layout must contain rv_medias; its items are laid out horizontally and not
            // reversed.
            rvMedias = view.findViewById(R.id.rv_medias);
            LinearLayoutManager lm = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
            rvMedias.setLayoutManager(lm);
        }

        @Override
        public void bind(List<Media> item, int itemPosition, boolean isSelected) {
            if (rvMedias != null) {
                RecyclerView.Adapter adapter = rvMedias.getAdapter();
                // An existing adapter is assumed to be FspHorzListingWithAdsAdapter, since this
                // holder is where it is set; resetMedias swaps in the new list.
                if (adapter != null) {
                    ((FspHorzListingWithAdsAdapter) adapter).resetMedias(item);
                } else {
                    FspHorzListingWithAdsAdapter recyclerAdapter = new FspHorzListingWithAdsAdapter(item, mediaItemSpec, articleItemSpec, adItemSpec, pinnedBannerItemSpec);
                    rvMedias.setAdapter(recyclerAdapter);
                }
            }
        }
    }

    /**
     * Nested adapter for a strip. It picks each item's type from what the FspMedia wraps: ads,
     * pinned banners or plain media, with articles as a separate type.
     */
    static class FspHorzListingWithAdsAdapter extends RecyclerView.Adapter<ListingViewHolder> {

        /**
         * Ad types for this adapter come from its own AdViewTypeGenerator, separate from the
         * helpers of the outer generator.
         */
        public static final int OFFSET_TYPE_AD = 1000;
        public static final int NUM_VIEW_TYPE_AD = 1000;
        public static final int TYPE_ARTICLE = 2;
        public static final int TYPE_MEDIA = 1;
        private static final int TYPE_PINNED_BANNER = 3;
        private List<Media> medias;
        private final ItemSpec<Media> mediaItemSpec;
        private LayoutInflater layoutInflater;
        private AdViewTypeGenerator adHelper;
        private ItemSpec<Advertisement> adItemSpec;
        private ItemSpec<Media> articleItemSpec;
        private ItemSpec<Section.PinnedItem> pinnedBannerItemSpec;

        public FspHorzListingWithAdsAdapter(List<Media> medias, ItemSpec<Media> mediaItemSpec, ItemSpec<Media> articleItemSpec, ItemSpec<Advertisement> adItemSpec, ItemSpec<Section.PinnedItem> pinnedBannerItemSpec) {
            this.medias = medias;
            this.mediaItemSpec = mediaItemSpec;
            this.articleItemSpec = articleItemSpec;
            this.adItemSpec = adItemSpec;
            this.pinnedBannerItemSpec = pinnedBannerItemSpec;
            this.adHelper = new AdViewTypeGenerator(OFFSET_TYPE_AD, NUM_VIEW_TYPE_AD);
        }

        /**
         * Replaces the list reference and refreshes the whole strip.
         */
        public void resetMedias(List<Media> medias) {
            this.medias = medias;
            notifyDataSetChanged();
        }

        /**
         * Each element must be an FspBaseMedia, or the cast throws. An FspMedia wrapping an
         * Advertisement gets an ad type derived from its position, one wrapping a PinnedItem gets
         * TYPE_PINNED_BANNER, and any other FspMedia gets TYPE_MEDIA. An Article gets
         * TYPE_ARTICLE, and anything else is logged and gets -1, for which onCreateViewHolder
         * returns null.
         */
        @Override
        public int getItemViewType(int position) {

            FspBaseMedia media = (FspBaseMedia) medias.get(position);
            Object referencedData = media.getWrappedData();

            if (FspMedia.class.isInstance(media)) {
                if (referencedData != null && Advertisement.class.isInstance(referencedData)) {
                    return adHelper.getAdViewTypeAt(position);
                } else if (referencedData != null && Section.PinnedItem.class.isInstance(referencedData)) {
                    return TYPE_PINNED_BANNER;
                } else {
                    return TYPE_MEDIA;
                }

            } else if (Article.class.isInstance(media)) {
                return TYPE_ARTICLE;
            } else {
                L.get("unhandled_view_type").d("position=%d", position);
                return -1;
            }
        }

        @Override
        public ListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is created once, from the first parent's context, and reused for later
            // holders.
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(parent.getContext());
            }
            View view;
            switch (viewType) {
                case TYPE_MEDIA:
                    view = mediaItemSpec.createItemView(layoutInflater, parent);
                    return mediaItemSpec.createViewHolder(view);
                case TYPE_ARTICLE:
                    view = articleItemSpec.createItemView(layoutInflater, parent);
                    return articleItemSpec.createViewHolder(view);
                case TYPE_PINNED_BANNER:
                    view = pinnedBannerItemSpec.createItemView(layoutInflater, parent);
                    return pinnedBannerItemSpec.createViewHolder(view);
                default:
                    if (adHelper.isAdView(viewType)) {
                        view = adItemSpec.createItemView(layoutInflater, parent);
                        return adItemSpec.createViewHolder(view);
                    } else {
                        return null;
                    }
            }
        }

        /**
         * The type is computed again to pick what to bind. Media and articles bind the Media
         * itself, and pinned banners bind the wrapped PinnedItem. For ads, the holder is cast to
         * AdvertisementItemViewHolder and bound to the wrapped Advertisement. Types that match
         * none of these, such as -1, bind nothing.
         */
        @Override
        public void onBindViewHolder(ListingViewHolder holder, int position) {
            int VIEW_TYPE = getItemViewType(position);
            switch (VIEW_TYPE) {
                case TYPE_MEDIA:
                    holder.bind(medias.get(position), position, false);
                    break;
                case TYPE_ARTICLE:
                    holder.bind(medias.get(position), position, false);
                    break;
                case TYPE_PINNED_BANNER:
                    holder.bind(((FspMedia) medias.get(position)).getWrappedData(), position, false);
                    break;
                default:
                    if (adHelper.isAdView(VIEW_TYPE)) {
                        ((FspAdvertisementListItemSpec.AdvertisementItemViewHolder) holder)
                                .bind((Advertisement) ((FspMedia) medias.get(position)).getWrappedData(), position, false);
                    }
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows as an empty strip.
            return null == medias ? 0 : medias.size();
        }
    }
}

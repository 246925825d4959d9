/*
 * Turns a map of categories to media lists into a flat list of typed rows for a RecyclerView
 * listing, then builds the view holder for each row type. splitUpData reads each category's type
 * string and hands that category to one splitter (feed subpage, simple table, fixtures, football
 * standings, rugby standings or calendar). Each splitter returns PartDefinitions tagged with a
 * view-type constant. createViewHolder later receives those same constants: it asks the base class
 * first, then maps each constant to an ItemSpec or a layout supplied at construction. Static
 * factories build instances for a single kind of listing and pass null for every spec that kind
 * does not use, so a generator should only be fed data whose rows have a matching spec.
 */
package com.valroto.android.fsp.presentation.generator;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.ads.AdViewTypeGenerator;
import com.valroto.android.fsp.ads.DFPAdUtils;
import com.valroto.android.fsp.presentation.itemspec.EmptyViewHolder;
import com.valroto.android.fsp.presentation.itemspec.FspAdvertisementListItemSpec;
import com.valroto.android.fsp.presentation.itemspec.PinnedBannerItemSpec;
import com.valroto.android.fsp.presentation.itemspec.ShowMoreItemViewHolder;
import com.valroto.android.fsp.presentation.itemspec.SimpleHeaderItemViewHolder;
import com.valroto.android.fsp.presentation.itemspec.SimpleHeaderMediaTypeItemViewHolder;
import com.valroto.android.fsp.presentation.itemspec.SingleSimpleTableItemSpec;
import com.valroto.android.fsp.presentation.model.Advertisement;
import com.valroto.android.fsp.presentation.model.Article;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.Feed;
import com.valroto.android.fsp.presentation.model.FootballFixture;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.model.StandingsItem;
import com.valroto.android.fsp.presentation.model.TennisDrawEntry;
import com.valroto.android.fsp.presentation.model.VerticalListingCategory;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.view.util.SimpleDividerItemDec;
import com.valroto.android.fsp.util.L;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;
import com.garderio.media.listingwidget.view.template.categorized.horzlist.CategorizedHorzListDefinitionGenerator;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The base class receives the header and horizontal-list layouts plus the media item spec;
 * createViewHolder reads them back through the inherited itemSpec and horizontalListLayoutResId
 * fields.
 */
public class SectionDetailsListingGenerator extends CategorizedHorzListDefinitionGenerator {
    /**
     * Passed as the second argument to both AdViewTypeGenerator helpers, together with their type
     * offsets.
     */
    private static final int NUM_OF_AD = 1000;

    /**
     * View-type ids stored on each PartDefinition and switched on in createViewHolder; two equal
     * values would not compile as duplicate case labels. All of them lie between 0 and 23.
     */
    private static final int TYPE_CONTENT                   = 1;
    private static final int TYPE_HEADER                    = 0;
    private static final int TYPE_MEDIA_HEADER              = 7;
    private static final int TYPE_HORIZONTAL_CLIPS          = 2;
    private static final int TYPE_VERTICAL_CLIP             = 19;
    private static final int TYPE_VERTICAL_MEDIA            = 6;
    private static final int TYPE_FEED_LOADING              = 3;
    private static final int TYPE_SUBPAGE_GROUP_TABLE       = 4;
    private static final int TYPE_SUBPAGE_SINGLE_TABLE      = 5;
    private static final int TYPE_FIXTURE_HEADER            = 8;
    private static final int TYPE_FOOTBALL_FIXTURE          = 9;
    private static final int TYPE_F3_STANDING_HEADER        = 10;
    private static final int TYPE_F3_STANDING_TEAM          = 11;
    private static final int TYPE_RU2_STANDING_HEADER       = 12;
    private static final int TYPE_RU2_STANDING_TEAM_ITEM    = 13;
    private static final int TYPE_RU2_STANDING_GROUP_ITEM   = 14;
    private static final int TYPE_F1_CALENDAR               = 15;
    private static final int TYPE_TENNIS_DRAW               = 16;
    private static final int TYPE_ARTICLE                   = 17;
    private static final int TYPE_HORIZONTAL_MEDIAS         = 18;

    private static final int TYPE_CLIP_ROW                  = 20;
    private static final int TYPE_MEDIA_ROW                 = 21;
    private static final int TYPE_HORZ_LIST_SECTION_DIVIDER = 22;
    private static final int TYPE_GRID_SECTION_SHOW_MORE    = 23;

    /**
     * Start values given to the badge and listing ad helpers; both lie above every fixed TYPE_
     * constant, so ad rows are only reached in the switch's default branch.
     */
    private static final int OFFSET_TYPE_BADGE_AD           = 1000;
    private static final int OFFSET_TYPE_LISTING_AD         = 5000;

    private final ItemSpec headerItemSpec;
    private final SingleSimpleTableItemSpec singleTableItemSpec;
    private final ItemSpec groupTableItemSpec;
    /**
     * Layout inflated for TYPE_FIXTURE_HEADER rows; factories that produce no fixture rows pass 0.
     */
    private int fixtureHeaderResId;
    private final ItemSpec fixtureItemSpec;
    private final boolean isTablet;
    private final ItemSpec f3StandingHeaderSpec;
    private ItemSpec f3StandingTeamSpec;
    /**
     * Read once, at construction, from PresentationUtils.
     */
    private CountryInfo countryInfo;
    private ItemSpec ru2StandingTeamSpec;
    private ItemSpec f1CalendarSpec;
    private final ItemSpec tennisDrawItemSpec;
    private ItemSpec<Media> articleItemSpec;
    private ItemSpec<Section.PinnedItem> pinnedBannerItemSpec;
    private ItemSpec<FspCategory> badgeAdItemSpec;
    private ItemSpec listingAdItemSpec;
    private final ItemSpec clipItemSpec;
    /**
     * listingAdHelper inserts ad rows into phone feed lists, and badgeAdHelper builds tablet
     * section-header ads; createViewHolder asks both whether a view type belongs to them.
     */
    private AdViewTypeGenerator listingAdHelper;
    private AdViewTypeGenerator badgeAdHelper;
    /**
     * Columns per grid row in tablet feed sections; it stays 0 unless the 20-argument constructor
     * is used, and 0 disables the grid path in splitUpFeedSubpage.
     */
    private int mediaGridListingCol;
    private ItemSpec mediaRowItemSpec;
    private ItemSpec clipRowItemSpec;

    /**
     * Delegates with both ad specs null and leaves mediaGridListingCol at 0, so tablet feed
     * sections built this way never take the grid path.
     */
    public SectionDetailsListingGenerator(ItemSpec<Category> headerItemSpec, ItemSpec<Media> itemSpec,
                                          SingleSimpleTableItemSpec singleTableItemSpec, ItemSpec groupTableItemSpec,
                                          int fixtureHeaderResId, ItemSpec fixtureItemSpec, boolean isTablet,
                                          ItemSpec f3StandingHeaderSpec, ItemSpec f3StandingTeamSpec,
                                          ItemSpec ru2StandingTeamSpec, ItemSpec f1CalendarSpec,
                                          ItemSpec tennisDrawItemSpec, ItemSpec articleItemSpec,
                                          ItemSpec clipItemSpec, ItemSpec<Section.PinnedItem> pinnedBannerItemSpec) {
        this(headerItemSpec, itemSpec, singleTableItemSpec, groupTableItemSpec,
                fixtureHeaderResId, fixtureItemSpec, isTablet, f3StandingHeaderSpec, f3StandingTeamSpec,
                ru2StandingTeamSpec, f1CalendarSpec, tennisDrawItemSpec, articleItemSpec,
                clipItemSpec, pinnedBannerItemSpec, null, null);
    }

    public SectionDetailsListingGenerator(ItemSpec<Category> headerItemSpec, ItemSpec<Media> itemSpec,
                                          SingleSimpleTableItemSpec singleTableItemSpec, ItemSpec groupTableItemSpec,
                                          int fixtureHeaderResId, ItemSpec fixtureItemSpec, boolean isTablet,
                                          ItemSpec f3StandingHeaderSpec, ItemSpec f3StandingTeamSpec,
                                          ItemSpec ru2StandingTeamSpec, ItemSpec f1CalendarSpec,
                                          ItemSpec tennisDrawItemSpec, ItemSpec articleItemSpec,
                                          ItemSpec clipItemSpec, ItemSpec<Section.PinnedItem> pinnedBannerItemSpec,
                                          ItemSpec<Advertisement> listingAdItemSpec,
                                          ItemSpec<FspCategory> adBadgeItemSpec) {
        // Passes the section-header layout, the horizontal-list layout, null and the media item
        // spec to the base generator.
        super(R.layout.fsp_listing_section_header_item, R.layout.fsp_listing_horz_list, null, itemSpec);
        this.headerItemSpec = headerItemSpec;
        this.singleTableItemSpec = singleTableItemSpec;
        this.groupTableItemSpec = groupTableItemSpec;
        this.fixtureHeaderResId = fixtureHeaderResId;
        this.fixtureItemSpec = fixtureItemSpec;
        this.isTablet = isTablet;
        this.f3StandingHeaderSpec = f3StandingHeaderSpec;
        this.f3StandingTeamSpec = f3StandingTeamSpec;
        this.ru2StandingTeamSpec = ru2StandingTeamSpec;
        this.f1CalendarSpec = f1CalendarSpec;
        this.tennisDrawItemSpec = tennisDrawItemSpec;
        this.articleItemSpec = articleItemSpec;
        this.pinnedBannerItemSpec = pinnedBannerItemSpec;
        this.listingAdItemSpec = listingAdItemSpec;
        this.badgeAdItemSpec = adBadgeItemSpec;
        this.clipItemSpec = clipItemSpec;
        countryInfo = PresentationUtils.getSupportedCountry();
        // Each instance creates its own pair of ad helpers, one per offset.
        listingAdHelper = new AdViewTypeGenerator(OFFSET_TYPE_LISTING_AD, NUM_OF_AD);
        badgeAdHelper = new AdViewTypeGenerator(OFFSET_TYPE_BADGE_AD, NUM_OF_AD);
    }

    /**
     * Only the grid-enabled createFeedListingGenerator overload uses this constructor; the grid
     * row specs and column count are set after delegation.
     */
    public SectionDetailsListingGenerator(ItemSpec<Category> headerItemSpec, ItemSpec<Media> itemSpec,
                                          SingleSimpleTableItemSpec singleTableItemSpec, ItemSpec groupTableItemSpec,
                                          int fixtureHeaderResId, ItemSpec fixtureItemSpec, boolean isTablet,
                                          ItemSpec f3StandingHeaderSpec, ItemSpec f3StandingTeamSpec,
                                          ItemSpec ru2StandingTeamSpec, ItemSpec f1CalendarSpec,
                                          ItemSpec tennisDrawItemSpec, ItemSpec articleItemSpec,
                                          ItemSpec clipItemSpec, ItemSpec<Section.PinnedItem> pinnedBannerItemSpec,
                                          ItemSpec<Advertisement> listingAdItemSpec, ItemSpec<FspCategory> adBadgeItemSpec,
                                          int mediaGridListingCol, ItemSpec mediaRowItemSpec, ItemSpec clipRowItemSpec) {
        this(headerItemSpec, itemSpec, singleTableItemSpec, groupTableItemSpec,
                fixtureHeaderResId, fixtureItemSpec, isTablet, f3StandingHeaderSpec, f3StandingTeamSpec,
                ru2StandingTeamSpec, f1CalendarSpec, tennisDrawItemSpec, articleItemSpec,
                clipItemSpec, pinnedBannerItemSpec, listingAdItemSpec, adBadgeItemSpec);
        this.mediaGridListingCol = mediaGridListingCol;
        this.mediaRowItemSpec = mediaRowItemSpec;
        this.clipRowItemSpec = clipRowItemSpec;
    }

    /**
     * Supplies only the fixture header layout and the tennis spec, which matches the String header
     * rows and TennisDrawEntry rows that splitUpF1Subpage emits.
     */
    public static MediaDefinitionGenerator createTennisDrawGenerator(int fixtureHeaderResId, ItemSpec tennisDrawItemSpec) {
        return new SectionDetailsListingGenerator(null, null, null, null,
                fixtureHeaderResId, null, false, null, null,
                null, null, tennisDrawItemSpec, null, null, null);
    }

    /**
     * Only f1CalendarSpec is set, matching the TYPE_F1_CALENDAR rows made by splitUpF1Calendar.
     */
    public static MediaDefinitionGenerator createF1CalendarGenerator(ItemSpec f1CalendarSpec) {
        return new SectionDetailsListingGenerator(null, null, null, null,
                0, null, false, null, null, null, f1CalendarSpec,
                null, null, null, null);
    }

    /**
     * Only the team spec is needed, because rugby header and group rows inflate fixed layouts in
     * createViewHolder.
     */
    public static MediaDefinitionGenerator createRugbyStandingGenerator(ItemSpec ru2StandingTeamSpec) {
        return new SectionDetailsListingGenerator(null, null, null, null,
                0, null, false, null, null,
                ru2StandingTeamSpec, null, null,
                null, null, null);
    }

    /**
     * Supplies the header and team specs used by the rows that splitUpF3Subpage emits.
     */
    public static MediaDefinitionGenerator createFootballStandingGenerator(ItemSpec f3StandingHeaderSpec, ItemSpec f3StandingTeamSpec) {
        return new SectionDetailsListingGenerator(null, null, null, null,
                0, null, false, f3StandingHeaderSpec, f3StandingTeamSpec,
                null, null, null, null, null, null);
    }

    /**
     * Supplies the header layout and the fixture item spec for TYPE_FIXTURE_HEADER and
     * TYPE_FOOTBALL_FIXTURE rows.
     */
    public static MediaDefinitionGenerator createFootballFixtureGenerator(int headerViewResId, ItemSpec itemSpec) {
        return new SectionDetailsListingGenerator(null, null, null, null,
                headerViewResId, itemSpec, false, null, null,
                null, null, null, null, null, null);
    }

    /**
     * This overload enables tablet grids by also passing a column count and the media-row and
     * clip-row specs.
     */
    public static MediaDefinitionGenerator createFeedListingGenerator(ItemSpec<Category> headerItemSpec, ItemSpec<Media> itemSpec, boolean isTablet,
                                                                      ItemSpec<Media> articleItemSpec, ItemSpec clipItemSpec,
                                                                      FspAdvertisementListItemSpec listingAdItemSpec,
                                                                      ItemSpec<FspCategory> badgeAdItemSpec,
                                                                      PinnedBannerItemSpec pinnedBannerItemSpec,
                                                                      int mediaGridListingCol,
                                                                      ItemSpec mediaRowItemSpec, ItemSpec clipRowItemSpec) {
        return new SectionDetailsListingGenerator(headerItemSpec, itemSpec, null, null,
                0, null, isTablet, null, null,
                null, null, null, articleItemSpec, clipItemSpec,
                pinnedBannerItemSpec, listingAdItemSpec, badgeAdItemSpec,
                mediaGridListingCol, mediaRowItemSpec, clipRowItemSpec);
    }

    /**
     * Supplies both table specs, because splitUpSimpleTable picks single or group rows from each
     * category's type.
     */
    public static MediaDefinitionGenerator createSimpleTableGenerator(SingleSimpleTableItemSpec singleTableItemSpec, ItemSpec groupTableItemSpec, boolean isTablet) {
        return new SectionDetailsListingGenerator(null, null, singleTableItemSpec, groupTableItemSpec,
                0, null, isTablet, null, null,
                null, null, null, null, null, null);
    }

    /**
     * This overload leaves mediaGridListingCol at 0, so tablet feed sections always render as one
     * horizontal list.
     */
    public static MediaDefinitionGenerator createFeedListingGenerator(ItemSpec<Category> headerItemSpec, ItemSpec<Media> itemSpec, boolean isTablet,
                                                                      ItemSpec<Media> articleItemSpec, ItemSpec clipItemSpec,
                                                                      FspAdvertisementListItemSpec listingAdItemSpec,
                                                                      ItemSpec<FspCategory> badgeAdItemSpec,
                                                                      PinnedBannerItemSpec pinnedBannerItemSpec) {
        return new SectionDetailsListingGenerator(headerItemSpec, itemSpec, null, null,
                0, null, isTablet, null, null,
                null, null, null, articleItemSpec, clipItemSpec,
                pinnedBannerItemSpec, listingAdItemSpec, badgeAdItemSpec);
    }

    /**
     * Returns an empty list for a null or empty map. Otherwise rows follow the map's keySet
     * iteration order, one category after another. Every key must be an FspCategory or the cast
     * throws ClassCastException. A type string matching none of the branches adds no rows.
     */
    @Override
    public List<PartDefinition> splitUpData(Map<Category, List<Media>> dataMap) {
        List<PartDefinition> partDefinitionList = new ArrayList<>();

        if (dataMap != null && !dataMap.isEmpty()) {
            // Position of the key in iteration order; splitUpFeedSubpage hands it to the badge ad
            // helper.
            int idx = 0;
            for (Category key : dataMap.keySet()) {
                FspCategory category = (FspCategory) key;
                String subPageType = category.getType();

                if ("FEED_TYPE_SUBPAGE_MEDIAS".equals(subPageType) || "FEED_TYPE_SUBPAGE_CLIPS".equals(subPageType)) {
                    partDefinitionList.addAll(splitUpFeedSubpage(dataMap, category, idx));

                } else if ("FEED_TYPE_SUBPAGE_SINGLE_TABLE".equals(subPageType) || "FEED_TYPE_SUBPAGE_GROUP_TABLE".equals(subPageType)) {
                    partDefinitionList.addAll(splitUpSimpleTable(dataMap, category));

                } else if ("FEED_TYPE_OPTA_FIXTURES".equals(subPageType)) {
                    partDefinitionList.addAll(splitUpF1Subpage(dataMap, category));

                } else if ("FEED_TYPE_OPTA_F3".equals(subPageType)) {
                    partDefinitionList.addAll(splitUpF3Subpage(dataMap, category));

                } else if ("FEED_TYPE_OPTA_RU2".equals(subPageType)) {
                    partDefinitionList.addAll(splitUpRU2Subpage(dataMap, category));

                } else if ("FEED_TYPE_F1_CALENDAR".equals(subPageType)) {
                    partDefinitionList.addAll(splitUpF1Calendar(dataMap));
                }
                // Incremented for every key, including non-feed ones. For example, a table
                // category followed by a feed category gives the feed category idx 1.
                ++idx;
            }
        }

        return partDefinitionList;
    }

    /**
     * Reads only the map's first value, whatever category is being split. The map is never empty
     * here because splitUpData checks that first. A null list yields one loading row, an empty
     * list yields no rows, and each media is otherwise wrapped whole as a calendar row.
     */
    private List<PartDefinition> splitUpF1Calendar(Map<Category, List<Media>> dataMap) {
        List<PartDefinition> partDefinitionList = new ArrayList<>();

        List<Media> mediaList = dataMap.values().iterator().next();
        if (mediaList == null) {
            PartDefinition definition = new PartDefinition(null);
            definition.setViewType(TYPE_FEED_LOADING);
            partDefinitionList.add(definition);
        } else {
            for (Media media : mediaList) {
                PartDefinition definition = new PartDefinition(media);
                definition.setViewType(TYPE_F1_CALENDAR);
                partDefinitionList.add(definition);
            }
        }

        return partDefinitionList;
    }

    /**
     * A null or empty list adds nothing, not even a loading row. Otherwise a header row with null
     * data comes first, then one row per element. The row holds the element's wrapped data rather
     * than the FspMedia, and each element must be an FspMedia.
     */
    private List<PartDefinition> splitUpRU2Subpage(Map<Category, List<Media>> dataMap, FspCategory category) {
        List<PartDefinition> partDefinitionList = new ArrayList<>();
        List<Media> mediaList = dataMap.get(category);
        if (mediaList != null && !mediaList.isEmpty()) {
            PartDefinition definition = new PartDefinition(null);
            definition.setViewType(TYPE_RU2_STANDING_HEADER);
            partDefinitionList.add(definition);

            for (Media m : mediaList) {
                FspMedia media = (FspMedia) m;
                // A String payload marks a group title; any other payload is treated as a team
                // row. For example, payloads [String, X, Y] give group, team, team.
                if (media.getWrappedData() instanceof String) {
                    definition = new PartDefinition(media.getWrappedData());
                    definition.setViewType(TYPE_RU2_STANDING_GROUP_ITEM);
                } else {
                    definition = new PartDefinition(media.getWrappedData());
                    definition.setViewType(TYPE_RU2_STANDING_TEAM_ITEM);
                }
                partDefinitionList.add(definition);
            }
        }

        return partDefinitionList;
    }

    /**
     * Like the rugby split, but elements whose wrapped data is not a StandingsItem are dropped.
     * The header row is still added even if no element survives.
     */
    private List<PartDefinition> splitUpF3Subpage(Map<Category, List<Media>> dataMap, FspCategory category) {
        List<PartDefinition> partDefinitionList = new ArrayList<>();
        List<Media> mediaList = dataMap.get(category);
        if (mediaList != null && !mediaList.isEmpty()) {
            PartDefinition definition = new PartDefinition(null);
            definition.setViewType(TYPE_F3_STANDING_HEADER);
            partDefinitionList.add(definition);

            for (Media m : mediaList) {

                FspMedia media = (FspMedia) m;
                if (media.getWrappedData() instanceof StandingsItem) {
                    definition = new PartDefinition(media.getWrappedData());
                    definition.setViewType(TYPE_F3_STANDING_TEAM);
                    partDefinitionList.add(definition);
                }
            }
        }

        return partDefinitionList;
    }

    /**
     * A null list becomes a single loading row; an empty list gives nothing. Unlike the standings
     * splitters, rows carry the FspMedia itself, not its wrapped data.
     */
    private List<PartDefinition> splitUpF1Subpage(Map<Category, List<Media>> dataMap, Category category) {
        List<PartDefinition> partDefinitionList = new ArrayList<>();
        List<Media> mediaList = dataMap.get(category);
        if (mediaList == null) {
            PartDefinition definition = new PartDefinition(null);
            definition.setViewType(TYPE_FEED_LOADING);
            partDefinitionList.add(definition);
        } else {
            for (int i = 0; i < mediaList.size(); i++) {
                FspMedia media = (FspMedia) mediaList.get(i);
                PartDefinition definition;

                Object data = media.getWrappedData();

                // The payload's class picks the row type, and payloads of any other class are
                // skipped. For example, payloads [String, FootballFixture, Integer] give a fixture
                // header row and a fixture row.
                if (data instanceof String) {
                    definition = new PartDefinition(media);
                    definition.setViewType(TYPE_FIXTURE_HEADER);

                    partDefinitionList.add(definition);

                } else if (data instanceof FootballFixture) {
                    definition = new PartDefinition(media);
                    definition.setViewType(TYPE_FOOTBALL_FIXTURE);
                    partDefinitionList.add(definition);
                } else if (data instanceof TennisDrawEntry) {
                    definition = new PartDefinition(media);
                    definition.setViewType(TYPE_TENNIS_DRAW);

                    partDefinitionList.add(definition);
                }
            }
        }
        return partDefinitionList;
    }

    /**
     * splitUpData only routes SINGLE_TABLE and GROUP_TABLE categories here, so any type other than
     * SINGLE_TABLE maps to the group table view.
     */
    private List<PartDefinition> splitUpSimpleTable(Map<Category, List<Media>> dataMap, FspCategory category) {
        List<PartDefinition> partDefinitionList = new ArrayList<>();
        List<Media> mediaList = dataMap.get(category);
        int viewType = "FEED_TYPE_SUBPAGE_SINGLE_TABLE".equals(category.getType()) ? TYPE_SUBPAGE_SINGLE_TABLE : TYPE_SUBPAGE_GROUP_TABLE;
        // A missing list means the data is still loading: one loading row is returned and no table
        // rows are built.
        if (mediaList == null) {
            partDefinitionList.add(createPartDefinition(null, TYPE_FEED_LOADING));
            return partDefinitionList;
        }
        for (Media m : mediaList) {
            // Each element must be an FspMedia wrapping a Feed.Content, or the casts throw
            // ClassCastException; the row holds the content.
            Feed.Content content = (Feed.Content)((FspMedia)m).getWrappedData();
            PartDefinition definition = new PartDefinition(content);
            definition.setViewType(viewType);
            partDefinitionList.add(definition);
        }
        return partDefinitionList;
    }

    /**
     * Builds the rows for one media or clip category. On tablets this is a header followed by grid
     * rows or one horizontal list; on phones it is a header followed by one row per item, with
     * listing ads inserted among them.
     */
    private List<PartDefinition> splitUpFeedSubpage(Map<Category, List<Media>> dataMap, FspCategory category, int idx) {
        List<PartDefinition> partDefinitionList = new ArrayList<>();

        if (isTablet) {
            // A page with a single category shows no header row, on tablets and on phones alike.
            if (dataMap.size() > 1) {
                // A valid anchor ad takes the header's place. Its row is built by badgeAdHelper
                // from the category and its key position idx.
                if (category.getSectionAnchorAd() != null && category.getSectionAnchorAd().isValidAd()) {
                    partDefinitionList.add(badgeAdHelper.createAdPartDefinition(category, idx));
                } else {
                    partDefinitionList.add(new CategoryHeaderDefinition(category));
                }
            }

            PartDefinition definition;
            // Copies the map's list, so changes made to subMedias below do not reach the list
            // stored in dataMap.
            List<Media> subMedias = dataMap.get(category) != null ? new ArrayList<>(dataMap.get(category)) : null;
            boolean isMediaItem = "FEED_TYPE_SUBPAGE_MEDIAS".equals(category.getType());

            // grid
            if (subMedias != null && mediaGridListingCol > 0 && category instanceof VerticalListingCategory) {
                VerticalListingCategory verticalCategory = (VerticalListingCategory) category;
                int mediaCnt = subMedias.size();
                // Items shown before Show more. For example, with a limit of 2 and 3 columns, 6
                // items are shown; 7 items give rows [0,3) and [3,6) followed by a Show more row.
                int defaultDisplayCnt = verticalCategory.getLimit() * mediaGridListingCol;
                int fromIdx = 0;
                while (fromIdx < mediaCnt && fromIdx < defaultDisplayCnt) {
                    // step is the exclusive end index, clamped to the list size so the last row
                    // may be short. For example, 5 items in 3 columns give sublists [0,3) and
                    // [3,5).
                    int step = fromIdx + mediaGridListingCol > mediaCnt ? mediaCnt : fromIdx + mediaGridListingCol;
                    partDefinitionList.add(createPartDefinition(
                            subMedias.subList(fromIdx, step),
                            isMediaItem ? TYPE_MEDIA_ROW : TYPE_CLIP_ROW));
                    fromIdx += mediaGridListingCol;
                }

                // Show more appears only when items were cut off; its row carries the category.
                if (mediaCnt > defaultDisplayCnt) {
                    partDefinitionList.add(createPartDefinition(verticalCategory, TYPE_GRID_SECTION_SHOW_MORE));
                }

                // as dividable row
                partDefinitionList.add(createPartDefinition(null, TYPE_HORZ_LIST_SECTION_DIVIDER));

            } else {
                // The copied list, null included, is handed to DFPAdUtils with the category before
                // the whole list becomes a single row.
                DFPAdUtils.insertListingAds(category, subMedias);
                definition = new PartDefinition(subMedias);
                // A null list gives a loading row; otherwise the category type chooses between the
                // media and clip horizontal lists.
                int viewType = subMedias != null
                        ? isMediaItem
                        ? TYPE_HORIZONTAL_MEDIAS
                        : TYPE_HORIZONTAL_CLIPS
                        : TYPE_FEED_LOADING;
                definition.setViewType(viewType);
                partDefinitionList.add(definition);
            }
        } else {
            // Unlike the tablet branch, the phone header never becomes an ad and always carries
            // the category.
            if (dataMap.size() > 1) {
                PartDefinition definition = new PartDefinition(category);
                definition.setViewType(TYPE_MEDIA_HEADER);
                partDefinitionList.add(definition);
            }

            PartDefinition definition;
            // Rows for this category start after the optional header (index 0 or 1). The listing
            // ad helper receives this index so the header stays in front of anything it inserts.
            int addFromIdx = partDefinitionList.size();
            List<Media> mediaList = dataMap.get(category);

            if (mediaList == null) {
                definition = new PartDefinition(null);
                definition.setViewType(TYPE_FEED_LOADING);
                partDefinitionList.add(definition);

            } else {
                // Only FspMedia and Article items become rows; items of any other class are
                // skipped.
                for (Media media : mediaList) {
                    if (media instanceof FspMedia) {
                        int viewType = "FEED_TYPE_SUBPAGE_MEDIAS".equals(category.getType()) ? TYPE_VERTICAL_MEDIA : TYPE_VERTICAL_CLIP;
                        definition = new PartDefinition(media);
                        definition.setViewType(viewType);
                        partDefinitionList.add(definition);
                    } else if (media instanceof Article) {
                        definition = new PartDefinition(media);
                        definition.setViewType(TYPE_ARTICLE);
                        partDefinitionList.add(definition);
                    }
                }

                // Runs only when the list is non-null, so a loading row never receives listing
                // ads.
                listingAdHelper.insertListingAds(category, partDefinitionList, addFromIdx);
            }
        }

        return partDefinitionList;
    }

    /**
     * Rows must be created with the view types set by the splitters above or by the two ad
     * helpers. A type unknown to the base class, this switch and both helpers is logged and yields
     * a null holder.
     */
    @Override
    public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The base class gets the first chance, so a view type it recognises never reaches the
        // switch below.
        ListingViewHolder viewHolder = super.createViewHolder(parent, viewType);
        if (viewHolder != null) return viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_FEED_LOADING: {
                View v = inflater.inflate(R.layout.fsp_horz_list_loading_item_view, parent, false);
                return new EmptyViewHolder(v);
            }

            case TYPE_MEDIA_HEADER: {
                View itemView = headerItemSpec.createItemView(inflater, parent);
                return headerItemSpec.createViewHolder(itemView);
            }

            case TYPE_HORIZONTAL_CLIPS:
            case TYPE_HORIZONTAL_MEDIAS: {
                View v = inflater.inflate(horizontalListLayoutResId, parent, false);
                RecyclerView rv = (RecyclerView) v.findViewById(R.id.rv_medias);
                // Spaces the cards in the nested list with a blank divider drawable and the
                // media-item offset dimension.
                rv.addItemDecoration(new SimpleDividerItemDec(v.getResources().getDrawable(R.drawable.fsp_listing_blank_divider), 0,
                        v.getResources().getDimensionPixelSize(R.dimen.fsp_listing_media_item_offset)));
                // Clip lists use clipItemSpec; media lists use the media spec that was passed to
                // the base constructor.
                ItemSpec spec = viewType == TYPE_HORIZONTAL_CLIPS ? clipItemSpec : this.itemSpec;
                // The nested list's holder also receives the listing ad, article and pinned banner
                // specs, alongside the card spec.
                return new FspCategorizedHorzListingGenerator.FspHorzListListingViewHolder(v, spec, null,
                        listingAdItemSpec, articleItemSpec, pinnedBannerItemSpec);
            }

            case TYPE_SUBPAGE_SINGLE_TABLE: {
                View v = singleTableItemSpec.createItemView(inflater, parent);
                return singleTableItemSpec.createViewHolder(v);
            }

            case TYPE_SUBPAGE_GROUP_TABLE: {
                View v = groupTableItemSpec.createItemView(inflater, parent);
                return groupTableItemSpec.createViewHolder(v);
            }

            // Inflates the layout id given at construction rather than a fixed resource.
            case TYPE_FIXTURE_HEADER:
                return new SimpleHeaderMediaTypeItemViewHolder(inflater.inflate(fixtureHeaderResId, parent, false));

            case TYPE_FOOTBALL_FIXTURE:
                return fixtureItemSpec.createViewHolder(fixtureItemSpec.createItemView(inflater, parent));

            case TYPE_F3_STANDING_HEADER:
                return f3StandingHeaderSpec.createViewHolder(f3StandingHeaderSpec.createItemView(inflater, parent));

            case TYPE_F3_STANDING_TEAM:
                return f3StandingTeamSpec.createViewHolder(f3StandingTeamSpec.createItemView(inflater, parent));

            // Rugby header and group rows use fixed layouts, so createRugbyStandingGenerator only
            // needs the team spec.
            case TYPE_RU2_STANDING_HEADER: {
                return new EmptyViewHolder(inflater.inflate(R.layout.competition_details_rugby_standing_header, parent, false));
            }

            case TYPE_RU2_STANDING_GROUP_ITEM: {
                return new SimpleHeaderItemViewHolder(inflater.inflate(R.layout.competition_details_rugby_standing_group_item, parent, false));
            }

            case TYPE_RU2_STANDING_TEAM_ITEM: {
                return ru2StandingTeamSpec.createViewHolder(ru2StandingTeamSpec.createItemView(inflater, parent));
            }

            case TYPE_F1_CALENDAR:
                return f1CalendarSpec.createViewHolder(f1CalendarSpec.createItemView(inflater, parent));

            case TYPE_TENNIS_DRAW:
                return tennisDrawItemSpec.createViewHolder(tennisDrawItemSpec.createItemView(inflater, parent));

            case TYPE_ARTICLE:
                return articleItemSpec.createViewHolder(articleItemSpec.createItemView(inflater, parent));

            case TYPE_VERTICAL_MEDIA:
            case TYPE_VERTICAL_CLIP: {
                // The same media/clip split as the horizontal case, applied here to one item per
                // row.
                ItemSpec spec = viewType == TYPE_VERTICAL_MEDIA ? this.itemSpec : clipItemSpec;
                View itemView = spec.createItemView(inflater, parent);
                return spec.createViewHolder(itemView);
            }

            case TYPE_CLIP_ROW:
                return clipRowItemSpec.createViewHolder(
                        clipRowItemSpec.createItemView(inflater, parent));

            case TYPE_MEDIA_ROW:
                return mediaRowItemSpec.createViewHolder(
                        mediaRowItemSpec.createItemView(inflater, parent));

            case TYPE_HORZ_LIST_SECTION_DIVIDER:
                return new EmptyViewHolder(
                        inflater.inflate(R.layout.fsp_listing_horz_list_divider, parent, false));

            case TYPE_GRID_SECTION_SHOW_MORE:
                return new ShowMoreItemViewHolder(
                        inflater.inflate(R.layout.fsp_listing_grid_section_show_more_btn, parent, false));

            default:
                // Badge ad types are checked before listing ad types; each match creates its
                // holder from the corresponding ad spec.
                if (badgeAdHelper.isAdView(viewType)) {
                    ItemSpec adSpec = this.badgeAdItemSpec;
                    return adSpec.createViewHolder(adSpec.createItemView(inflater, parent));
                }

                if (listingAdHelper.isAdView(viewType)) {
                    ItemSpec adSpec = this.listingAdItemSpec;
                    return adSpec.createViewHolder(adSpec.createItemView(inflater, parent));
                }

                L.get("generator").d("invalid item view type %d", viewType);
                return null;
        }
    }

    /**
     * Wraps the data in a new PartDefinition of the given view type.
     */
    private PartDefinition createPartDefinition(Object data, int viewType) {
        PartDefinition definition = new PartDefinition(data);
        definition.setViewType(viewType);
        return definition;
    }

}

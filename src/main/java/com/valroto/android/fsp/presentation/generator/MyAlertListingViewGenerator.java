/*
 * Turns one list of alert media into listing rows and builds the view holders for those rows,
 * while subclasses supply the week anchor, the tablet section captions and the empty text.
 * splitUpData sorts the single list from the category map by available date. It then groups the
 * list into dated day rows on phones or into three week sections on tablets, and createViewHolder
 * inflates the matching view for each row's view type. The constructor calls the subclass hooks
 * initTabletSectionHeaderResIds and initAnchorDate, so both are set before any split. A null list
 * means data is still loading and yields loading rows instead of empty ones.
 */
package com.valroto.android.fsp.presentation.generator;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.manager.AppLanguageManager;
import com.valroto.android.fsp.presentation.event.DeleteAllNotificationButtonClicked;
import com.valroto.android.fsp.presentation.itemspec.EmptyViewHolder;
import com.valroto.android.fsp.presentation.itemspec.SimpleHeaderItemViewHolder;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.view.util.SimpleDividerItemDec;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;
import com.garderio.media.listingwidget.view.template.categorized.horzlist.HorzListListingViewHolder;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;

public abstract class MyAlertListingViewGenerator implements MediaDefinitionGenerator {
    /**
     * View type ids are stored on each PartDefinition and switched on in createViewHolder, so they
     * must stay distinct; TYPE_DELETE_ALL_NOTIFICATION is public so subclasses can tag their own
     * row with it.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_WEEK_MEDIAS = 3;
    private static final int TYPE_DATE_MEDIA = 5;
    private static final int TYPE_LOADING = 6;
    public static final int TYPE_DELETE_ALL_NOTIFICATION = 8;

    private ItemSpec<Media> mediaItemSpec;
    /**
     * Joda pattern for phone day headers, always formatted in Locale.US, so a media dated Monday
     * the 5th of January renders as "Monday, Jan 05".
     */
    private static final String FORMAT_DATE_HEADER = "EEEE, MMM dd";
    private boolean isTablet;
    private Resources resources;
    protected final CountryInfo countryInfo;
    /**
     * Reference day for tablet week bucketing; initAnchorDate sets it during construction and
     * calculateWeeksBetween reads it.
     */
    protected DateTime anchorDate;
    /**
     * Caption resource ids for the tablet sections, in the order first, second and later bucket;
     * splitUpTabletItems reads indexes 0 to 2, so the array needs at least three entries.
     */
    protected int[] tabletSectionHeaderCaptionResIds;
    /**
     * Assigned by a field initializer, which runs before the constructor body, so getEmptyMessage
     * and the subclass hooks can already use it.
     */
    protected AppLanguageManager appLanguageManager = FspApp.getInstance().getAppLanguageManager();

    public MyAlertListingViewGenerator(ItemSpec<Media> mediaItemSpec, boolean isTablet, Resources resources) {
        this.mediaItemSpec = mediaItemSpec;
        this.isTablet = isTablet;
        this.resources = resources;
        // countryInfo must be assigned before the hooks run, because initAnchorDate
        // implementations build their anchor in the country's time zone.
        countryInfo = PresentationUtils.getSupportedCountry();
        // These overrides run before the subclass constructor has finished, so they can only rely
        // on fields of this class that are already set.
        initTabletSectionHeaderResIds();
        initAnchorDate();
    }

    /**
     * Only the first list in the map is used, so the map must hold at least one entry, since
     * next() on an empty values view throws. The list is sorted in place, which also reorders the
     * caller's list.
     */
    @Override
    public List<PartDefinition> splitUpData(Map<Category, List<Media>> categorizedData) {
        List<Media> data = categorizedData.values().iterator().next();
        if (data != null) {
            // Sorts ascending by available date so that media of the same day sit next to each
            // other for phone headers; comparing the longs directly avoids the overflow a
            // subtracted difference could hit.
            Collections.sort(data, new Comparator<Media>() {
                @Override
                public int compare(Media lhs, Media rhs) {
                    long t1 = ((FspMedia) lhs).getAvailableDate();
                    long t2 = ((FspMedia) rhs).getAvailableDate();
                    if (t1 > t2) {
                        return 1;
                    }
                    if (t1 < t2) {
                        return -1;
                    }
                    return 0;
                }
            });
        }

        if (isTablet) {
            return splitUpTabletItems(data);
        } else {
            return splitUpMobileItems(data);
        }
    }

    /**
     * Phone layout: a header row each time the local day changes, followed by one row per media;
     * null data gives a single loading row and an empty list gives a single empty row.
     */
    private List<PartDefinition> splitUpMobileItems(List<Media> data) {
        List<PartDefinition> partDefinitions = new ArrayList<>();

        if (data == null) {
            PartDefinition<Void> loadingPartDef = new PartDefinition<>(null);
            loadingPartDef.setViewType(TYPE_LOADING);
            partDefinitions.add(loadingPartDef);
        } else {
            for (int i = 0; i < data.size(); i++) {
                FspMedia m = (FspMedia) data.get(i);
                // Computes a day index since the epoch using the country's whole-hour offset: with
                // offset 8, an available date of 57,600,000 ms (16:00 UTC on day 0) becomes
                // 86,400,000 / 86,400,000, which is day 1.
                long d = (m.getAvailableDate() + countryInfo.getTimezoneOffsetHours() * 3600000L) / 86400000L;

                // For the first item d2 stays 0, so it gets a header whenever its day index is
                // positive. Later items get a header only when their day is later than the
                // previous item's, which after the ascending sort means the day changed.
                long d2 = 0;
                if (i > 0) {
                    FspMedia prev = (FspMedia) data.get(i - 1);
                    d2 = (prev.getAvailableDate() + countryInfo.getTimezoneOffsetHours() * 3600000L) / 86400000L;
                }

                if (d > d2) {
                    DateTime mediaDateTime = new DateTime(m.getAvailableDate(), countryInfo.createTimeZone());
                    PartDefinition<String> headerPartDef = new PartDefinition<>(mediaDateTime.toString(FORMAT_DATE_HEADER, Locale.US));
                    headerPartDef.setViewType(TYPE_HEADER);
                    partDefinitions.add(headerPartDef);
                }

                PartDefinition<Media> mediaPartDef = new PartDefinition<>(data.get(i));
                mediaPartDef.setViewType(TYPE_DATE_MEDIA);
                partDefinitions.add(mediaPartDef);
            }

            // Reached only when data is an empty list, because every media adds at least its own
            // row.
            if (partDefinitions.isEmpty()) {
                PartDefinition<Void> emptyPartDef = new PartDefinition<>(null);
                emptyPartDef.setViewType(TYPE_EMPTY);
                partDefinitions.add(emptyPartDef);
            }
        }
        return partDefinitions;
    }

    protected abstract void initTabletSectionHeaderResIds();

    protected abstract int calculateWeeksBetween(DateTime mediaDateTime);

    protected abstract void initAnchorDate();

    protected abstract String getEmptyMessage(Resources resources);

    /**
     * Tablet layout: always three sections in fixed order, each a header followed by one loading,
     * empty or media row. Buckets come from calculateWeeksBetween: 0 goes to the first section, 1
     * to the second and anything above 1 to the third. Negative results go into no section.
     */
    private List<PartDefinition> splitUpTabletItems(List<Media> data) {
        List<PartDefinition> partDefinitions = new ArrayList<>();

        PartDefinition<String> thisWeekHeaderPartDef = new PartDefinition<>(appLanguageManager.getText(resources.getString(tabletSectionHeaderCaptionResIds[0])));
        thisWeekHeaderPartDef.setViewType(TYPE_HEADER);
        PartDefinition<String> nextWeekHeaderPartDef = new PartDefinition<>(appLanguageManager.getText(resources.getString(tabletSectionHeaderCaptionResIds[1])));
        nextWeekHeaderPartDef.setViewType(TYPE_HEADER);
        PartDefinition<String> laterWeekHeaderPartDef = new PartDefinition<>(appLanguageManager.getText(resources.getString(tabletSectionHeaderCaptionResIds[2])));
        laterWeekHeaderPartDef.setViewType(TYPE_HEADER);

        // These stay null when data is null, and addTabletSection turns a null list into a loading
        // row under each of the three headers.
        List<Media> thisWeekMediaList = null;
        List<Media> upcomingMonthMediaList = null;
        List<Media> laterMediaList = null;
        if (data != null) {
            thisWeekMediaList = new ArrayList<>();
            upcomingMonthMediaList = new ArrayList<>();
            laterMediaList = new ArrayList<>();

            for (Media m : data) {
                FspMedia fspMedia = (FspMedia) m;
                DateTime mediaDateTime = new DateTime(fspMedia.getAvailableDate(), countryInfo.createTimeZone());
                int weeksBetween = calculateWeeksBetween(mediaDateTime);
                if (weeksBetween == 0) {
                    thisWeekMediaList.add(m);
                } else if (weeksBetween == 1) {
                    upcomingMonthMediaList.add(m);
                } else if (weeksBetween > 1) {
                    laterMediaList.add(m);
                }

            }
        }

        addTabletSection(partDefinitions, thisWeekHeaderPartDef, thisWeekMediaList);
        addTabletSection(partDefinitions, nextWeekHeaderPartDef, upcomingMonthMediaList);
        addTabletSection(partDefinitions, laterWeekHeaderPartDef, laterMediaList);

        return partDefinitions;
    }

    /**
     * A non-empty bucket becomes a single TYPE_WEEK_MEDIAS row that carries the whole list; the
     * header row is added even when the bucket is null or empty.
     */
    private void addTabletSection(List<PartDefinition> partDefinitions, PartDefinition<String> headerPartDef, List<Media> seasonMediaList) {
        partDefinitions.add(headerPartDef);
        if (seasonMediaList == null) {
            PartDefinition<Void> loadingPartDef = new PartDefinition<>(null);
            loadingPartDef.setViewType(TYPE_LOADING);
            partDefinitions.add(loadingPartDef);
        } else if (seasonMediaList.isEmpty()) {
            PartDefinition<Void> emptyPartDef = new PartDefinition<>(null);
            emptyPartDef.setViewType(TYPE_EMPTY);
            partDefinitions.add(emptyPartDef);
        } else {
            PartDefinition<List<Media>> mediaPartDef = new PartDefinition<>(seasonMediaList);
            mediaPartDef.setViewType(TYPE_WEEK_MEDIAS);
            partDefinitions.add(mediaPartDef);
        }
    }

    /**
     * Unknown view types match no case and return null.
     */
    @Override
    public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ListingViewHolder vh = null;
        View itemView;
        switch (viewType) {
            case TYPE_HEADER:
                vh = new SimpleHeaderItemViewHolder(layoutInflater.inflate(R.layout.fsp_listing_section_header_item, parent, false));
                break;

            case TYPE_EMPTY:
                // The inflated root is cast to TextView, so that layout's root must be a TextView.
                itemView = layoutInflater.inflate(R.layout.fsp_general_empty_textview_item, parent, false);
                ((TextView)itemView).setText(getEmptyMessage(resources));
                vh = new EmptyViewHolder(itemView);
                break;

            case TYPE_WEEK_MEDIAS:
                itemView = layoutInflater.inflate(R.layout.fsp_listing_horz_list, parent, false);
                RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_medias);
                // Spaces the items of the horizontal list by the media item offset dimension,
                // using a blank divider drawable.
                recyclerView.addItemDecoration(new SimpleDividerItemDec(
                        parent.getResources().getDrawable(R.drawable.fsp_listing_blank_divider),
                        0,
                        parent.getResources().getDimensionPixelSize(R.dimen.fsp_listing_media_item_offset)));
                vh = new HorzListListingViewHolder(itemView, mediaItemSpec);
                break;

            // Phone media rows use the injected item spec directly, the same spec handed to the
            // tablet horizontal list holder.
            case TYPE_DATE_MEDIA:
                //noinspection unchecked
                itemView = mediaItemSpec.createItemView(layoutInflater, parent);
                //noinspection unchecked
                vh = mediaItemSpec.createViewHolder(itemView);
                break;
            case TYPE_LOADING:
                itemView = layoutInflater.inflate(R.layout.fsp_horz_list_loading_item_view, parent, false);
                vh = new EmptyViewHolder(itemView);
                break;
            case TYPE_DELETE_ALL_NOTIFICATION:
                itemView = layoutInflater.inflate(R.layout.my_alerts_delete_btn, parent, false);
                vh = new DeleteAllNotificationButtonViewHolder(itemView);
                break;
        }
        return vh;
    }

    /**
     * Holds the delete-all button row; it carries no data and only reports clicks.
     */
    private class DeleteAllNotificationButtonViewHolder extends ListingViewHolder<Object> {
        public DeleteAllNotificationButtonViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object data, int position, boolean isCurrent) {
            // Each bind sets a new listener in place of the previous one, and it ignores data and
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Notify subscribers that the delete-all button was clicked.
                    EventBus.getDefault().post(new DeleteAllNotificationButtonClicked());
                }
            });
        }

    }

}

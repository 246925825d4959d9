/*
 * Shows a collapsible list of editions in which exactly one row is checked, with the selected
 * edition's name and flag image in the header above it. setEditionItems wraps each edition in an
 * EditionItem and a PartDefinition, marks the one whose id matches the selection, appends a
 * padding entry and hands the list to setItems, which can add a caption row on top. Tapping an
 * unchecked row posts OnEditionChanged on the default EventBus and rebuilds the whole list around
 * that edition through the stored editionItems. init must run after the superclass constructor,
 * because it reads headerView from the parent class.
 */
package com.valroto.android.fsp.presentation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.model.EditionEntity;
import com.valroto.android.fsp.presentation.event.OnEditionChanged;
import com.valroto.android.fsp.presentation.view.customviews.ClickToCheckTextView;
import com.valroto.android.fsp.presentation.view.customviews.ExpandableSingleList;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.imageloader.impl.MediaImageDisplayOptions;
import com.garderio.media.widget.util.PartDefinition;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ExpandableRegionList extends ExpandableSingleList {

    public static final int VIEW_TYPE_REGION_ITEM = 1;
    public static final int VIEW_TYPE_PADDING = 2;
    /**
     * Layout resource for an optional caption row, read from the first ExpandableRegionList
     * styleable attribute; 0 means no caption is inflated.
     */
    private int captionItemRes;

    private ImageView ivFlag;
    private TextView tvHeader;
    /**
     * Last non-null list passed to setEditionItems, kept so the one-argument overload can rebuild
     * the same list around a new selection.
     */
    private List<EditionEntity> editionItems;
    private MediaImageDisplayOptions flagImageLoaderOpts;
    private MediaImageLoader imageLoader;

    public ExpandableRegionList(Context context) {
        super(context);
        init();
    }

    public ExpandableRegionList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableRegionList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ExpandableRegionList(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // headerView comes from the superclass and must already contain tv_selected_region and
        // iv_flag here; each constructor calls init only after super returns.
        tvHeader = (TextView) headerView.findViewById(R.id.tv_selected_region);
        ivFlag = (ImageView) headerView.findViewById(R.id.iv_flag);

        imageLoader = MediaImageLoaderFactory.getImageLoader(getContext());
        // A fade-in of 0 makes the flag change straight away when the selection changes.
        flagImageLoaderOpts = new MediaImageDisplayOptions.Builder()
                .fadeIn(0).build();
    }

    @Override
    protected void readAttrs(AttributeSet attrs) {
        super.readAttrs(attrs);
        // Without XML attributes captionItemRes stays 0, so setItems adds no caption.
        if (attrs == null) return;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableRegionList);
        captionItemRes = ta.getResourceId(0, 0);
        ta.recycle();
    }

    /**
     * @param selectedCountry
     * @param countryList
     */
    public void setEditionItems(EditionEntity selectedCountry, List<EditionEntity> countryList) {
        // A null list leaves the items and header as they were; selectedCountry must not be null,
        // since its id and header data are read.
        if (countryList == null) return;

        editionItems = countryList;
        List<PartDefinition> regions = new ArrayList<PartDefinition>();
        final int selectedCountryId = selectedCountry.getId();
        for (EditionEntity editionEntity : countryList) {

            EditionItem item = new EditionItem(editionEntity);
            PartDefinition<EditionItem> regionItem = new PartDefinition<>(item);
            regionItem.setViewType(VIEW_TYPE_REGION_ITEM);

            regions.add(regionItem);

            // Rows are matched by id, not by object, so with editions of ids 1, 2 and 3 and a
            // selection of id 2, only the second item is checked.
            boolean checked = selectedCountryId == editionEntity.getId();
            item.setChecked(checked);
        }

        // A final entry with null data and the padding view type always follows the editions, so
        // three editions yield four definitions.
        PartDefinition<EditionItem> regionItem = new PartDefinition<>(null);
        regionItem.setViewType(VIEW_TYPE_PADDING);
        regions.add(regionItem);

        // Items are set before the header, so the list and the header text change together in one
        // call.
        setItems(regions);

        setSelectedRegionHeader(selectedCountry);
    }

    @Override
    public void setItems(List<PartDefinition> partDefinitions) {
        super.setItems(partDefinitions);

        // The caption is inserted at index 0 after the superclass has filled itemContainer, so it
        // sits above every row.
        if (captionItemRes != 0) {
            View view = LayoutInflater.from(getContext()).inflate(captionItemRes, itemContainer, false);
            itemContainer.addView(view, 0);
        }
    }

    /**
     * @param selectedCountry
     */
    public void setEditionItems(EditionEntity selectedCountry) {
        // Reuses the stored list; if no list was ever stored, the null check in the two-argument
        // overload ends the call with nothing changed.
        setEditionItems(selectedCountry, editionItems);
    }

    private void setSelectedRegionHeader(EditionEntity country) {
        tvHeader.setText(country.getEdition());
        imageLoader.displayImage(country.getImageUrl(), ivFlag, flagImageLoaderOpts);
    }

    private class RegionItemViewHolder extends ViewHolder<EditionItem> {

        private ClickToCheckTextView tvRegionName;

        public RegionItemViewHolder(View itemView) {
            super(itemView);
            tvRegionName = (ClickToCheckTextView) itemView.findViewById(R.id.tv_region_name);
            // A checked row cannot be unchecked by tapping it, so the list never ends up with no
            // selection.
            tvRegionName.setAllowClickToUncheck(false);
        }

        @Override
        public void bind(final EditionItem data) {
            tvRegionName.setChecked(data.checked);
            tvRegionName.setText(data.getEditionEntity().getEdition());
            tvRegionName.setOnClickToCheckListener(new ClickToCheckTextView.OnClickToCheckListener() {
                @Override
                public void onClick(ClickToCheckTextView clickToCheckTextView) {
                    if (clickToCheckTextView.isChecked() == data.checked ) return; // from programmatically
                    if (data.checked) return; // already selected, ignore.
                    EditionEntity editionEntity = data.getEditionEntity();
                    // Subscribers hear of the change first; the rebuild below then replaces every
                    // EditionItem, so this holder's data is no longer the one in the list.
                    EventBus.getDefault().post(new OnEditionChanged(editionEntity));
                    setEditionItems(editionEntity);
                }
            });
        }
    }

    public class RegionItemSpec implements ItemSpec<EditionItem> {
        @Override
        public View createItemView(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.side_menu_expandable_region_item, parent, false);
            return view;
        }

        @Override
        public ViewHolder<EditionItem> createViewHolder(View view) {
            return new RegionItemViewHolder(view);
        }
    }

    /**
     * Pairs an edition with its checked flag, which starts false and is set by setEditionItems;
     * the view holder reads the flag directly.
     */
    public static class EditionItem {
        private EditionEntity country;
        private boolean checked = false;

        public EditionItem(EditionEntity country) {
            this.country = country;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public EditionEntity getEditionEntity() {
            return country;
        }
    }
}

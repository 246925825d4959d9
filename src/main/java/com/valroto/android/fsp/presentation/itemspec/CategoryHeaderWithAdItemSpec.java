/*
 * Builds a tablet category header row showing the category name together with a PublisherAdView
 * created in code. The ad view receives the sizes given to the constructor and a fixed id, so the
 * view holder can look it up. Binding sets the title every time but requests the section anchor ad
 * at most once per holder.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.ads.DFPAdUtils;
import com.valroto.android.fsp.presentation.model.Advertisement;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

public class CategoryHeaderWithAdItemSpec implements ItemSpec<FspCategory> {
    /**
     * Passed unchanged to every ad view, so the same array is shared by all rows.
     */
    private final AdSize[] adSizes;

    public CategoryHeaderWithAdItemSpec(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        View container = inflater.inflate(R.layout.fsp_tablet_category_header_with_ad_item, parent, false);
        final PublisherAdView adView = new PublisherAdView(parent.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adView.setAdSizes(adSizes);
        adView.setLayoutParams(layoutParams);
        adView.setId(R.id.fsp_tablet_category_header_adview_id);
        ((LinearLayout) container).addView(adView);
        return container;
    }

    @Override
    public ListingViewHolder<FspCategory> createViewHolder(View itemView) {
        return new CategoryHeaderWithAdViewHolder(itemView);
    }


    static class CategoryHeaderWithAdViewHolder extends ListingViewHolder<FspCategory> {
        private PublisherAdView adView;
        /**
         * Becomes true once the first valid ad is requested. Later binds, even for another
         * category, do not request again.
         */
        private boolean isAdRequested;
        private TextView tvCategoryName;

        public CategoryHeaderWithAdViewHolder(View itemView) {
            super(itemView);
            adView = (PublisherAdView) itemView.findViewById(R.id.fsp_tablet_category_header_adview_id);
            isAdRequested = false;
            tvCategoryName = (TextView) itemView.findViewById(R.id.tv_category_title);
        }

        @Override
        public void bind(FspCategory fspCategory, int position, boolean isSelected) {
            Advertisement adInfo = fspCategory.getSectionAnchorAd();
            // The request is skipped when the category has no anchor ad or isValidAd is false. In
            // that case the flag stays false, so a later bind can still make the request.
            if(!isAdRequested && adInfo != null && adInfo.isValidAd()){
                DFPAdUtils.requestAd(adView, adInfo.getAdUnitId());
                isAdRequested = true;
            }
            tvCategoryName.setText(fspCategory.getName());
        }
    }
}

/*
 * Creates listing rows that hold a PublisherAdView built in code rather than inflated. The ad
 * sizes passed to the constructor are applied to every ad view this spec creates. The view holder
 * requests the ad through DFPAdUtils on its first bind with a valid advertisement.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.ads.DFPAdUtils;
import com.valroto.android.fsp.presentation.model.Advertisement;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

public class FspAdvertisementListItemSpec implements ItemSpec<Advertisement> {

    protected AdSize[] adSizes;

    public FspAdvertisementListItemSpec(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        PublisherAdView adView = createAdView(parent.getContext());
        adView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        return adView;
    }

    protected PublisherAdView createAdView(Context context) {
        PublisherAdView adView = new PublisherAdView(context);
        adView.setAdSizes(adSizes);
        // This id lets the view holder find the ad view with findViewById, including when a
        // subclass wraps the ad view in another layout.
        adView.setId(R.id.ad_listing_item);
        return adView;
    }

    @Override
    public AdvertisementItemViewHolder createViewHolder(View itemView) {
        return new AdvertisementItemViewHolder(itemView);
    }

    public static class AdvertisementItemViewHolder extends ListingViewHolder<Advertisement> {

        protected PublisherAdView adView;
        protected boolean isLoaded;

        public AdvertisementItemViewHolder(View itemView) {
            super(itemView);
            adView = (PublisherAdView) itemView.findViewById(R.id.ad_listing_item);
            isLoaded = false;
        }

        @Override
        public void bind(Advertisement item, int position, boolean selected) {
            // isLoaded stops a new request each time a recycled holder is bound again. It is set
            // only after a valid ad has been requested, so a holder first bound to an invalid ad
            // still requests on a later bind. Once it is set, later binds keep the ad already
            // requested, whatever item they carry.
            if (!isLoaded) {
                if (item.isValidAd()) {
                    DFPAdUtils.requestAd(adView, item.getAdUnitId());
                    isLoaded = true;
                }
            }
        }

        public PublisherAdView getAdView() {
            return adView;
        }
    }
}

/*
 * Builds the phone listing ad row: an ad view from the superclass's createAdView is centred
 * horizontally in a full-width FrameLayout whose height wraps its content. Only after an ad loads
 * does the wrapper get a divider background and padding, so a row without a loaded ad has neither.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valroto.android.fsp.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class FspPhoneListingAdItemSpec extends FspAdvertisementListItemSpec {


    /**
     * Initializes adSize of Advertisement banner
     * @param adSize
     */
    public FspPhoneListingAdItemSpec(AdSize... adSize) {
        // Varargs let callers pass one or more banner sizes, which are handed straight to the
        // superclass.
        super(adSize);
    }


    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        final PublisherAdView adView = createAdView(parent.getContext());

        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        frameLayout.addView(adView, layoutParams);

        // Styling is done on load, so it is applied to whatever parent the ad view has at that
        // moment.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                View frameLayout = (View) adView.getParent();
                if (adView.getParent() instanceof View) {
                    Resources resources = frameLayout.getResources();

                    frameLayout.setBackgroundResource(R.drawable.home_carousel_divider);
                    int adPadding = resources
                            .getDimensionPixelSize(R.dimen.ads_listing_mobile_padd);
                    int height = resources
                            .getDimensionPixelSize(R.dimen.home_carousel_divider_height);
                    // Top padding is the ad padding, and the bottom adds the divider height to it,
                    // e.g. 8 px padding and a 1 px divider give 8 at the top and 9 at the bottom.
                    frameLayout.setPadding(0, adPadding, 0, adPadding + height);
                }
            }
        });

        // Full width and wrapped height let the centred ad sit in the middle of the list row.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return frameLayout;
    }
}

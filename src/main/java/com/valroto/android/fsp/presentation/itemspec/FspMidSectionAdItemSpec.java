package com.valroto.android.fsp.presentation.itemspec;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * Ad item spec for mid sections; the AdView is wrapped in a full-width layout and centered
 * horizontally.
 * <p/>
 * See {@link FspAdvertisementListItemSpec} for further details.
 */
public class FspMidSectionAdItemSpec extends FspAdvertisementListItemSpec {

    /**
     * The ad sizes are passed through unchanged to FspAdvertisementListItemSpec.
     */
    public FspMidSectionAdItemSpec(AdSize[] adSize) {
        super(adSize);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {

        PublisherAdView adView = createAdView(parent.getContext());

        // The wrapper spans the full width so the ad, which wraps its own size, is centered
        // against the list width and not against itself.
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL);

        frameLayout.addView(adView, layoutParams);

        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return frameLayout;
    }
}

/*
 * Variant of the listing ad row for article bodies. The same ad view is placed inside a full-width
 * FrameLayout, centred horizontally with a bottom margin taken from article_title_margin_bottom.
 * The inherited view holder still finds the ad by its id inside the frame and requests it the same
 * way.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valroto.android.fsp.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class FspArticleMidContentAdItemSpec extends FspAdvertisementListItemSpec {

    public FspArticleMidContentAdItemSpec(AdSize... adSizes) {
        super(adSizes);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        PublisherAdView adView = createAdView(parent.getContext());

        FrameLayout layout = new FrameLayout(parent.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.bottomMargin = parent.getContext().getResources()
                .getDimensionPixelSize(R.dimen.article_title_margin_bottom);
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        layout.addView(adView, lp);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        return layout;
    }
}

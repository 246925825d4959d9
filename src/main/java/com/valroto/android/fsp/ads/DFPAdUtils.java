package com.valroto.android.fsp.ads;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valroto.android.fsp.presentation.model.Advertisement;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.view.listing.FspListingViewImpl;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.garderio.media.common.presentation.model.Media;

import java.util.List;
import java.util.Map;

/**
 *
 * Wrapper class for operating Google Ad service.
 *
 */
public final class DFPAdUtils {

    /**
     * Length in milliseconds of the slide-up that reveals the bottom anchor ad.
     */
    private static final long DURATION_SHOW_BOTTOM_AD = 1000L;

    /**
     * Keys are the listing positions that get an ad: 2, 6 and 10.
     */
    public static SparseArray<Advertisement> getListingMediaAdConfig() {
        SparseArray<Advertisement> adTagArray = new SparseArray<>();
        Advertisement adTag = new Advertisement("YOUR_LISTING_AD_UNIT_ID");
        adTagArray.put(2, adTag);

        adTag = new Advertisement("YOUR_LISTING_AD_UNIT_ID");
        adTagArray.put(6, adTag);

        adTag = new Advertisement("YOUR_LISTING_AD_UNIT_ID");
        adTagArray.put(10, adTag);

        return adTagArray;
    }

    /**
     * Return the accepted ad size list.
     *
     * @param isBadge
     *            true - for badge ad, return the size list of badge sizes;
     *            false - otherwise .
     * @return
     */
    public static AdSize[] getListingMediaAdSizes(boolean isBadge) {
        if (isBadge) {
            return new AdSize[]{new AdSize(1, 1), new AdSize(180, 150)};
        }

        return new AdSize[]{new AdSize(1, 1), AdSize.BANNER, AdSize.MEDIUM_RECTANGLE};
    }

    public static AdSize[] getMidSectionAdSizes() {
        return new AdSize[]{new AdSize(1, 1), new AdSize(728, 90)};
    }

    public static AdSize getBadgeAdSizes() {
        return new AdSize(88, 31);
    }

    /**
     * Return ad sizes for article mid-content ad.
     *
     * @return
     */
    public static AdSize[] getArticleMidContentAdSizes() {
        return new AdSize[]{AdSize.MEDIUM_RECTANGLE};
    }

    /**
     * Invoke actual DFP ad load request. A {@link PublisherAdView} instance and its associated ad tag will pass into the method.
     *
     * @param publisherAdView
     *            DFP ad instance.
     * @param adUnitId
     *            The associated ad tag for this ad request.
     * @param adSizes
     *            specified ad size for this ad request.
     */
    public static void requestAd(PublisherAdView publisherAdView, String adUnitId,
                                 AdSize... adSizes) {

        // Null or empty sizes and a null ad unit id leave the view's current settings, so a reused
        // view keeps its earlier values.
        if (adSizes != null && adSizes.length > 0) {
            publisherAdView.setAdSizes(adSizes);
        }

        if (adUnitId != null) {
            publisherAdView.setAdUnitId(adUnitId);
        }

        // Prepare and excute ad load request.
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        publisherAdView.loadAd(adRequest);
    }

    /**
     * Replace the category placeholder in the Ad tag string with actual category name.
     *
     * @param adTag
     *            The DFP Ad tag key.
     * @param catName
     *            The FSP category name.
     * @return A new string with catName as replacement.
     */
    public static String replaceAdUnitIdCategoryPlaceHolder(String adTag, String catName) {
        // Whitespace is stripped before substitution, so "Motor Sports" fills "[category_name]" as
        // "MotorSports".
        catName = DFPAdUtils.standardizeAdUnitIdString(catName);

        return replaceAdUnitIdPlaceHolder(adTag, "[category_name]", catName);
    }

    /**
     * Apply string format to pre-defined AdUnit Id naming convention: all white space gets removed.
     *
     * @param adTagString
     *            The original adTag string provided by FSP,.
     * @return Standardized adTag string.
     */
    private static String standardizeAdUnitIdString(String adTagString) {
        if (adTagString == null) {
            return adTagString;
        }
        // "\\s+" removes every whitespace run, including inner spaces, not only the ends.
        adTagString = adTagString.replaceAll("\\s+", "");

        return adTagString;
    }

    /**
     * Replace the token in a Ad tag location. The token is represented in "[TOKEN]" style.
     */
    private static String replaceAdUnitIdPlaceHolder(String adTag, String tokenKey, String tokenValue) {
        // If any argument is null, adTag comes back unchanged and the placeholder stays in it.
        if (adTag == null || tokenKey == null || tokenValue == null) {
            return adTag;
        }

        // String.replace is literal rather than regex, so the brackets need no escaping and every
        // occurrence is replaced.
        return adTag.replace(tokenKey, tokenValue);
    }

    /**
     * Load {@link com.google.android.gms.ads.doubleclick.PublisherAdView} containing a banner ad for displaying at the bottom
     * of screen.
     *
     * @param listingView
     *            parent {@link FspListingViewImpl} to contain the Ad.
     * @param adTag
     *            Ad tag for the ad request.
     */
    public static void addBottomAnchorAd(final FspListingViewImpl listingView, Advertisement adTag) {

        if (adTag == null || !adTag.isValidAd()) {
            return;
        }

        Context context = listingView.getContext();
        final PublisherAdView adView = new PublisherAdView(context);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // The parent is checked again at load time because the view may have been detached
                // before the ad arrived.
                if (adView.getParent() instanceof FspListingViewImpl) {
                    FspListingViewImpl listingViewImpl = (FspListingViewImpl) adView.getParent();
                    // Without clipping, list items can draw under the ad while scrolling. The
                    // bottom padding of one banner height lets the last item scroll clear of the
                    // ad.
                    listingViewImpl.getMainRecyclerView().setClipToPadding(false);

                    listingViewImpl.getMainRecyclerView().setPadding(0, 0, 0, AdSize.BANNER.getHeightInPixels(adView.getContext()));

                    // Slides y from the parent's bottom edge up by the ad height. A 1000 px parent
                    // and a 150 px ad move it from 1000 to 850 over one second.
                    ObjectAnimator ani = ObjectAnimator.ofFloat(adView, "y", listingViewImpl.getHeight(), listingViewImpl.getHeight() - adView.getHeight()).setDuration(DURATION_SHOW_BOTTOM_AD);
                    ani.start();
                }
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        listingView.addView(adView, params);
        // Keeps the ad above the list inside the FrameLayout.
        adView.bringToFront();
        requestAd(adView, adTag.getAdUnitId(), AdSize.BANNER);
    }

    /**
     * Load a banner Ad into root {@link LinearLayout} display at the bottom of screen.
     *
     * @param rootView
     *            The root {@link LinearLayout}
     * @param adTag
     *            Ad tag for the ad request
     */
    public static void addBottomAnchorAd(LinearLayout rootView, Advertisement adTag) {

        if (adTag == null || !adTag.isValidAd()) {
            return;
        }

        final PublisherAdView adView = new PublisherAdView(rootView.getContext());

        // Stays hidden until an ad loads, so a failed request takes no space in the LinearLayout.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        rootView.addView(adView, lp);
        requestAd(adView, adTag.getAdUnitId(), AdSize.BANNER);
    }

    /**
     * Helper method to insert Ads into Listing page. The adTag configured in FspCategory object
     * will be converted to actual DFP Ad placement in the listing page.
     *
     * @param category
     *            The category data model which contain the ad tag definition.
     * @param mediaList
     *            The media list for Listing data adapter.
     */
    public static void insertListingAds(FspCategory category, List<Media> mediaList) {

        if (category == null || mediaList == null) {
            return;
        }

        Map<Integer, Advertisement> adtagMap = category.getListingAdTagMap();

        if (adtagMap != null && adtagMap.size() > 0) {
            for (Map.Entry<Integer, Advertisement> entry : adtagMap.entrySet()) {
                Advertisement adTag = entry.getValue();

                if (!adTag.isValidAd()) {
                    continue;
                }

                FspMedia adMedia = new FspMedia();
                adMedia.setWrappedData(adTag);

                int pos = entry.getKey();
                // Keys are media list positions. A position past the end is skipped, and each
                // insertion shifts the items that follow.
                if (pos <= mediaList.size()) {
                    mediaList.add(pos, adMedia);
                }
            }
        }
    }


    /**
     * Apply string format to pre-defined AdUnit Id naming convention: only letters and digits are kept.
     * Information provided is usually category part.
     *
     * @param srcText
     * @return
     */
    public static String formatDFPString(String srcText) {

        // Null gives null. Input with no letters or digits gives "".
        if (srcText == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < srcText.length(); i++) {
            char ch = srcText.charAt(i);
            if (Character.isLetterOrDigit(ch)) {
                sb.append(ch);
            }
        }

        return sb.toString();
    }

    public static String getPrerollAdCategory(FspBaseMedia baseMedia) {
        String primaryCategory, secondaryCategory;
        // Parts "NFL" and "Super Bowl" give "NFL_SuperBowl". An empty or null secondary part
        // leaves only the primary part.
        primaryCategory = formatDFPString(baseMedia.getCategoryPart(0));
        secondaryCategory = formatDFPString(baseMedia.getCategoryPart(1, false));
        String adCategory;
        if (TextUtils.isEmpty(secondaryCategory)) {
            adCategory = primaryCategory;
        } else {
            adCategory = primaryCategory + "_" + secondaryCategory;
        }
        return adCategory;
    }

}

package com.valroto.android.fsp.ads;

import com.valroto.android.fsp.util.L;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * This Ad holder stores Ad objects used in a RecyclerView so they can be destroyed together later.
 *
 */
public class AdViewListHolder {

    private List<PublisherAdView> adViews = new ArrayList<>();

    /**
     * add Ad view object to cache.
     * @param adView
     */
    public void add (PublisherAdView adView) {
        adViews.add(adView);
        L.get("debug").d("AdViewListHolder add adview");
    }

    /**
     * Destroy remaining Ad views.
     */
    public void destroyAll () {
        L.get("debug").d("AdViewListHolder destroy all adviews");

        // Runs once per held view and always takes index 0, so the list empties front to back;
        // null entries are removed without a destroy call.
        for (int i = adViews.size(); i>0; i--) {
            PublisherAdView toBeRemoved = adViews.get(0);
            if (toBeRemoved != null) {
                toBeRemoved.destroy();

                L.get("debug").d("AdViewListHolder destroy adview");
            }
            adViews.remove(0);
        }
    }
}

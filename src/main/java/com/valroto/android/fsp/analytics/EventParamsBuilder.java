/*
 * Collects analytics event parameters into one HashMap through chained calls. media adds media
 * fields, either all of them or a chosen subset, and loginInfo adds user fields. A later call
 * overwrites any key that an earlier call set. build returns the builder's own map rather than a
 * copy, so calls made after build still change it.
 */
package com.valroto.android.fsp.analytics;

import com.valroto.android.fsp.presentation.model.Article;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Build an event parameters dictionary for passing into
 * {@link FspAnalytics#sendEvent(String, String, String, String, Map)}
 *
 */
public class EventParamsBuilder {
    private Map<String, String> eventParams = new HashMap<>();

    public EventParamsBuilder() {
    }

    /**
     * Adds only the requested field names and ignores unknown ones. A null fields list throws once
     * currentMedia is non-null.
     */
    public EventParamsBuilder media(FspBaseMedia currentMedia, List<String> fields) {
        if (currentMedia == null)
            return this;

        for (String field : fields) {
            String key = null;
            String value = null;

            // FreeOrPremium is added only for FspMedia. An Article gets no FreeOrPremium here,
            // unlike in the other media overload.
            if (currentMedia instanceof FspMedia) {
                FspMedia fspMedia = (FspMedia) currentMedia;
                if ("Media Type".equals(field)) {
                    key = "Media Type";
                    value = AnalyticsUtils.getMediaTypeFromMedia(fspMedia);
                } else if ("FreeOrPremium".equals(field)) {
                    key = "FreeOrPremium";
                    value = fspMedia.isFree() ? "Free" : "Premium";
                }
            }
            else if (currentMedia instanceof Article) {
                if ("Media Type".equals(field)) {
                    key = "Media Type";
                    value = "Articles";
                }
            }

            // A separate if chain from the type block, so each field name maps to at most one key.
            // Null category values are still stored, since HashMap accepts null values.
            if ("Primary Category".equals(field)) {
                key = "Primary Category";
                value = currentMedia.getCategoryPart(0);
            }
            else if ("Secondary Category".equals(field)) {
                key = "Secondary Category";
                value = currentMedia.getCategoryPart(1, false);
            }
            else if ("Media ID".equals(field)) {
                key = "Media ID";
                value = currentMedia.getGuid();
            }

            if (key != null) {
                eventParams.put(key, value);
            }

        }

        return this;
    }

    /**
     * Adds every media key. Secondary Category is left out when it is null or empty, but Primary
     * Category and Media ID are stored even when null.
     */
    public EventParamsBuilder media(FspBaseMedia currentMedia) {
        if (currentMedia == null) return this;

        if (currentMedia instanceof FspMedia) {
            FspMedia fspMedia = (FspMedia) currentMedia;
            eventParams.put("Media Type", AnalyticsUtils.getMediaTypeFromMedia(fspMedia));
            eventParams.put("FreeOrPremium", fspMedia.isFree() ? "Free" : "Premium");
        }
        else if (currentMedia instanceof Article) {
            eventParams.put("Media Type", "Articles");
            eventParams.put("FreeOrPremium", "Free");
        }

        eventParams.put("Primary Category", currentMedia.getCategoryPart(0));
        String secondaryCategory = currentMedia.getCategoryPart(1, false);
        if (secondaryCategory != null && !secondaryCategory.isEmpty()) {
            eventParams.put("Secondary Category", secondaryCategory);
        }

        eventParams.put("Media ID", currentMedia.getGuid());

        return this;
    }

    public EventParamsBuilder loginInfo(LoggedInUserInfo loggedInUserInfo) {
        if (loggedInUserInfo != null) {
            eventParams.put("Affiliate ID", loggedInUserInfo.getAffiliateName());
            eventParams.put("User ID",  loggedInUserInfo.getUserId());
        }
        else {
            eventParams.put("Affiliate ID", "Guest");
            eventParams.put("User ID", "Guest");
        }
        return this;
    }

    public Map<String, String> build() {
        return eventParams;
    }
}

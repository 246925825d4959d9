/*
 * Maps a media object to the media-type label used in analytics events.
 */
package com.valroto.android.fsp.analytics;

import com.valroto.android.fsp.presentation.model.Article;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.presentation.model.FspMedia;

/**
 * A util to find out the media type from a {@link FspBaseMedia}
 *
 */

public class AnalyticsUtils {

    public static String getMediaTypeFromMedia(FspBaseMedia currentMedia) {
        // Stays "unknown" for null input or for any subtype other than Article or FspMedia.
        String category = "unknown";
        if (currentMedia instanceof Article) {
            category = "Articles";
        } else if (currentMedia instanceof FspMedia) {
            FspMedia fspMedia = (FspMedia) currentMedia;
            // The order of checks decides the label: a media that is both a channel and live gets
            // "Channels".
            if (fspMedia.isChannel()) {
                category = "Channels";
            }
            else if (fspMedia.isLive()) {
                category = "Live";
            }
            else if (fspMedia.isShow()) {
                category = "Shows";
            }
            else if (fspMedia.getGameMediaType() != null && fspMedia.getGameMediaType().toLowerCase().equals("full replay")) {
                category = "Replays";
            }
            else  {
                category = "Clips";
            }
        }
        return category;
    }

}

package com.valroto.android.fsp.analytics;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;

/**
 * Class for the logic that implements the Google Analytics that is used only within the
 * Interactive Timeline View inside the {@link FspMediaPlayer}.
 *
 */

public class InteractiveTimelineLogger {

    private LoggedInUserInfo loginInfo;
    private FspMedia fspMedia;

    public InteractiveTimelineLogger(FspMedia fspMedia, LoggedInUserInfo loginInfo) {
        this.fspMedia = fspMedia;
        this.loginInfo = loginInfo;
    }

    /**
     * Method for logging Analytics Events from IntegrativeTimelineFragment Views.
     *
     * @param action wrapper for Action String value
     * @param label  wrapper for Label String value
     */
    public void logEvent(String action, final String label) {
        EventParamsBuilder eventParamsBuilder = new EventParamsBuilder();
        eventParamsBuilder.loginInfo(loginInfo).media(fspMedia);

        FspApp.getFspAnalytics().sendEvent(fspMedia.getMediaScreenName(), FspAnalyticsFactory.CAT_VIDEO, action, label,
                eventParamsBuilder.build());
    }

    /**
     * The action has the form "<label>_<first category part>_<media type>_<guid>", e.g.
     * "Start_Football_Clips_123". The label itself is not sent.
     */
    public void logPlaybackEvent(String label) {
        String action = String.format("%s_%s_%s_%s",
                label, fspMedia.getCategoryPart(0), AnalyticsUtils.getMediaTypeFromMedia(fspMedia),
                fspMedia.getGuid());

        EventParamsBuilder eventParamsBuilder = new EventParamsBuilder();
        eventParamsBuilder.loginInfo(loginInfo).media(fspMedia);

        FspApp.getFspAnalytics().sendEvent(fspMedia.getMediaScreenName(), FspAnalyticsFactory.CAT_VIDEO_CLICK, action,
                null, eventParamsBuilder.build());
    }

}

/*
 * Logs analytics for live TV channel playback, attaching the login info and the media's dimensions
 * to every event. Both methods return without sending when media is null.
 */
package com.valroto.android.fsp.analytics;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;

import java.util.Map;

public class LiveTvLogger {

    private String screenName;
    private LoggedInUserInfo loginInfo;

    public LiveTvLogger(String screenName, LoggedInUserInfo loginInfo) {
        this.screenName = screenName;
        this.loginInfo = loginInfo;
    }

    public void logVideoStartOnChannelChange(FspBaseMedia media) {
        if (media == null) return;

        // Unlike the other playback actions, the media type part is the fixed word Channels, e.g.
        // Start_<first category part>_Channels_<guid>. No label is sent.
        String action = String.format("%s_%s_Channels_%s",
                FspAnalyticsFactory.ACT_VIDEO_START,
                media.getCategoryPart(0),
                media.getGuid());

        EventParamsBuilder eventParamsBuilder = new EventParamsBuilder();
        eventParamsBuilder.loginInfo(loginInfo).media(media);

        FspApp.getFspAnalytics().sendEvent(media.getMediaScreenName(),
                FspAnalyticsFactory.CAT_VIDEO_CLICK, action,
                null, eventParamsBuilder.build());
    }

    public void logProgrammeChanged(FspBaseMedia media) {
        if (media == null) return;

        // Sent under the Channels category with no label, carrying the full set of media
        // dimensions.
        Map<String, String> params = new EventParamsBuilder().loginInfo(loginInfo).media(media).build();

        FspApp.getFspAnalytics().sendEvent(media.getMediaScreenName(),
                FspAnalyticsFactory.CAT_CHANNELS,
                FspAnalyticsFactory.ACT_PROGRAMME_CHANGED,
                null, params);
    }
}

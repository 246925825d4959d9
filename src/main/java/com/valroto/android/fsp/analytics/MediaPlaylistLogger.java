/*
 * Logs swipes between media pages on the details screen by comparing each new pager position with
 * the last one it saw. The media is passed to EventParamsBuilder with only CD_MEDIA_ID in the key
 * list, alongside the login info.
 */
package com.valroto.android.fsp.analytics;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.util.L;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;

import java.util.Arrays;
import java.util.Map;

public class MediaPlaylistLogger {

    private LoggedInUserInfo loginInfo;
    /**
     * Starts at 0 until setLastSelectedPagerItem is called, so the first swipe is judged against
     * position 0 unless it has been set.
     */
    private int lastSelectedPagerItem;

    private L log = L.get(this);

    public MediaPlaylistLogger(LoggedInUserInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public void setLastSelectedPagerItem(int lastSelectedPagerItem) {
        this.lastSelectedPagerItem = lastSelectedPagerItem;
    }

    /**
     * Logger for swiping actions on Details Screen.
     *
     * @param position the value of the current selected page in a ViewPager.
     */
    public void logPagerSwipingEvent(int position, FspBaseMedia fspBaseMedia) {
        Map<String, String> params = new EventParamsBuilder().loginInfo(loginInfo)
                .media(fspBaseMedia, Arrays.asList(FspAnalyticsFactory.CD_MEDIA_ID)).build();

        // Example: last 2 and position 3 sends Left, while last 3 and position 2 sends Right. An
        // unchanged position sends nothing but is still recorded and written to the debug log.
        if (lastSelectedPagerItem < position) {
            FspApp.getFspAnalytics().sendEvent(fspBaseMedia.getMediaScreenName(), FspAnalyticsFactory.CAT_DETAILS_PAGE, FspAnalyticsFactory.ACT_SWIPE,
                    FspAnalyticsFactory.LABEL_LEFT, params);

        } else if (lastSelectedPagerItem > position) {
            FspApp.getFspAnalytics().sendEvent(fspBaseMedia.getMediaScreenName(), FspAnalyticsFactory.CAT_DETAILS_PAGE, FspAnalyticsFactory.ACT_SWIPE,
                    FspAnalyticsFactory.LABEL_RIGHT, params);
        }

        // Updated on every call, so the next swipe is compared against this page.
        lastSelectedPagerItem = position;

        log.d("logPagerSwipingEvent guid=%s", fspBaseMedia.getGuid());
    }
}

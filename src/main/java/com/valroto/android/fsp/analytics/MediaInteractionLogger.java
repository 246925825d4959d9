/*
 * Logs the selection of media items on a page as a Select Media event labelled with the item name.
 * The category is chosen from the item type given at construction, and the page name passed in is
 * used as the screen.
 */
package com.valroto.android.fsp.analytics;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;

/**
 * Logger that keeps track of User's interaction to every Media Item Views in Home.
 *
 */

public class MediaInteractionLogger {

    private LoggedInUserInfo loginInfo;
    private int mediaItemType;
    private String pageName;

    /**
     * Item types: carousel clicks are logged under Home Slider and section clicks under Section.
     */
    public static final int ITEM_CAROUSEL = 1;
    public static final int ITEM_SECTION = 2;

    public MediaInteractionLogger(int mediaItemType, String pageName, LoggedInUserInfo loginInfo) {
        this.mediaItemType = mediaItemType;
        this.pageName = pageName;
        this.loginInfo = loginInfo;
    }

    public int getMediaItemType() {
        return mediaItemType;
    }

    public void onMediaItemClicked(FspBaseMedia media, String mediaName) {
        String category;

        if (mediaItemType == ITEM_CAROUSEL) {
            category = FspAnalyticsFactory.CAT_HOME_SLIDER;
        } else if (mediaItemType == ITEM_SECTION) {
            category = FspAnalyticsFactory.CAT_SECTION;
        } else {
            // Any other item type sends a null category, which the Google Analytics back end
            // leaves unset.
            category = null;
        }

        EventParamsBuilder eventParamsBuilder = new EventParamsBuilder();
        eventParamsBuilder.loginInfo(loginInfo).media(media);

        // pageName is sent as the screen, not the media's own screen name.
        FspApp.getFspAnalytics().sendEvent(pageName, category,
                FspAnalyticsFactory.ACT_SELECT_MEDIA, mediaName, eventParamsBuilder.build());
    }

}

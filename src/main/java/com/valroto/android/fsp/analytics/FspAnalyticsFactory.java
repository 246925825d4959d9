/*
 * Holds the shared analytics vocabulary (custom dimension keys, event categories, actions and
 * labels) used by the loggers and by the two tracker back ends, plus the factory that wires those
 * back ends together. get builds a new AnalyticsManager on each call and registers the Google
 * Analytics tracker before the Firebase one. Callers that need one shared instance must keep the
 * result themselves. DIMEN_MAP is filled once in the static block. The Google Analytics back end
 * reads it to turn a dimension name into its numeric custom dimension slot.
 */
package com.valroto.android.fsp.analytics;

import android.text.TextUtils;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;

import java.util.HashMap;

public final class FspAnalyticsFactory {

    /**
     * Fixed dimension values sent in place of a real user or affiliate value. The two guest
     * constants carry the same text, as do the two toolbox ones, so once sent they cannot be told
     * apart by value.
     */
    public static final String DIMEN_VAL_GUEST_USER_ID = "Guest";
    public static final String DIMEN_VAL_GUEST_AFFILIATE_ID = "Guest";
    public static final String DIMEN_VAL_TB_USER_ID = "Toolbox";
    public static final String DIMEN_VAL_TB_AFF_NAME = "Toolbox";

    /**
     * Custom dimension keys. Google Analytics finds the slot for each one by looking up this exact
     * string in DIMEN_MAP. Firebase instead sends it as a parameter named D_ plus the key without
     * spaces, so "Media Type" becomes D_MediaType.
     */
    public static final String CD_MEDIA_TYPE = "Media Type";
    public static final String CD_FREE_OR_PREMIUM = "FreeOrPremium";
    public static final String CD_PRIMARY_CATEGORY = "Primary Category";
    public static final String CD_SECONDARY_CATEGORY = "Secondary Category";
    public static final String CD_MEDIA_ID = "Media ID";
    public static final String CD_AFFILIATE_ID = "Affiliate ID";
    public static final String CD_USER_ID = "User ID";

    /**
     * Maps a dimension name to its Google Analytics custom dimension index. The static block fills
     * it when the class loads, before get or any lookup can run.
     */
    public static final HashMap<String, Integer> DIMEN_MAP = new HashMap<>();

    public static final String DIMEN_VAL_FREE = "Free";
    public static final String DIMEN_VAL_PREMIUM = "Premium";

    public static final String DIMEN_VAL_ARTICLE = "Articles";
    public static final String DIMEN_VAL_CHANNEL = "Channels";
    public static final String DIMEN_VAL_SHOW = "Shows";
    public static final String DIMEN_VAL_CLIP = "Clips";
    public static final String DIMEN_VAL_REPLAY = "Replays";
    public static final String DIMEN_VAL_LIVE = "Live";

    // Event Categories
    public static final String CAT_HOME_SLIDER = "Home Slider";
    /**
     * Category values go to Google Analytics as they are. Firebase strips the spaces and uses the
     * result as the event name, so "Detail Page" is logged there as the event DetailPage.
     */
    public static final String CAT_ALERT = "Alert";
    public static final String CAT_SECTION = "Section";
    public static final String CAT_DETAILS_PAGE = "Detail Page";
    public static final String CAT_VIDEO = "Video";
    public static final String CAT_VIDEO_CLICK = "Video_Click";
    public static final String CAT_VIDEO_WATCH = "Video_Watch";
    public static final String CAT_NAVIGATION = "Navigation";
    public static final String CAT_NOTIFICATION = "Notification";
    public static final String CAT_AUTHENTICATION = "Authentication";
    public static final String CAT_SHARE = "Share";
    public static final String CAT_VIDEO_ENHANCED = "Video Enhanced";
    public static final String CAT_CHANNELS = "Channels";

    // Event Actions
    public static final String ACT_SELECT_ITEM = "Select Item";
    /**
     * Google Analytics sends actions unchanged, while Firebase joins a non-null label onto them as
     * "action - label", e.g. "Swipe - Left".
     */
    public static final String ACT_CLEAR_ALERT = "Clear All";
    public static final String ACT_TOGGLE_ALERT = "Toggle Alert";
    public static final String ACT_GO_LIVE = "Go Live";
    /**
     * The video actions Start, Pause, Resume, Rewind and Forward also serve as the first part of
     * composed playback actions such as Start_<first category part>_<media type>_<guid>.
     */
    public static final String ACT_VIDEO_START = "Start";
    public static final String ACT_VIDEO_PAUSE = "Pause";
    public static final String ACT_VIDEO_RESUME = "Resume";
    public static final String ACT_VIDEO_REWIND = "Rewind";
    public static final String ACT_VIDEO_FORWARD = "Forward";
    public static final String ACT_ORIENTATION = "Orientation";
    public static final String ACT_RESIZE_PLAYER = "Resize Player";
    public static final String ACT_SHARE_PLAYER_TRIGGER = "Player Trigger";
    public static final String ACT_SHARE_POPUP_TRIGGER = "Popup Trigger";
    public static final String ACT_SHARE_SUCCESS = "Success";
    public static final String ACT_LOGIN_PROMPT = "Login Prompt";
    public static final String ACT_LOGIN_CANCEL = "Login Cancel";
    public static final String ACT_LOGIN = "Login";
    public static final String ACT_LOGOUT = "Logout";
    public static final String ACT_FULL_TV_LISTINGS = "Full TV Listings";
    public static final String ACT_TOGGLE_OVERLAY = "Toggle Overlay";
    public static final String ACT_SELECT_OVERLAY = "Select Overlay";
    public static final String ACT_TOGGLE_PBP_OVERLAY = "Toggle PbP Overlay";
    public static final String ACT_VIDEO_TIME = "Video_Time";
    public static final String ACT_SELECT_MARKER = "Select Marker";
    public static final String ACT_SWIPE = "Swipe";
    public static final String ACT_SELECT_MEDIA = "Select Media";
    public static final String ACT_OPEN = "Open";
    public static final String ACT_LAUNCH = "Launch";
    public static final String ACT_SCROLL = "Scroll";
    public static final String ACT_PROGRAMME_CHANGED = "Programme Changed";

    // Event Labels
    public static final String LABEL_SHOW = "Show";
    public static final String LABEL_HIDE = "Hide";
    public static final String LABEL_SET = "Set";
    public static final String LABEL_REMOVE = "Remove";
    /**
     * Swipe labels. MediaPlaylistLogger sends Left when the pager moves to a higher position and
     * Right when it moves to a lower one.
     */
    public static final String LABEL_RIGHT = "Right";
    public static final String LABEL_LEFT = "Left";
    public static final String LABEL_DETAILS = "Details";
    public static final String LABEL_TITLE = "Title";
    public static final String LABEL_THUMBNAIL = "Thumbnail";
    public static final String LABEL_RELATED_VIDEOS = "Related Videos";
    public static final String LABEL_PLAYER_STATS = "Player Stats";
    public static final String LABEL_TEAM_STATS = "Team Stats";
    public static final String LABEL_PLAY_BY_PLAY = "Play By Play";
    /**
     * Orientation labels. MediaPlayerLogger.logOrientationTracking picks one based on whether the
     * display orientation ever differed from its starting one during the session.
     */
    public static final String LABEL_NO_ROTATION = "No Rotation";
    public static final String LABEL_DID_ROTATE = "Did Rotate";
    public static final String LABEL_FULLSCREEN = "Fullscreen";
    public static final String LABEL_EXIT_FULLSCREEN = "Exit Fullscreen";
    public static final String LABEL_FROM_VIEW = "From View";
    public static final String LABEL_FROM_OVERLAY = "From Overlay";
    public static final String LABEL_TIMELINE = "Timeline";
    public static final String LABEL_PBP_OVERLAY = "PbP Overlay";

    // Screen Configs
    public static final int GA_DISPATCH_PERIOD = 60 ; // seconds

    /**
     * The values are fixed Google Analytics custom dimension indices, not positions, and they are
     * not consecutive: Media Type goes to slot 1, Media ID to 7 and User ID to 10.
     */
    static
    {
        DIMEN_MAP.put(CD_MEDIA_TYPE, 1);
        DIMEN_MAP.put(CD_FREE_OR_PREMIUM, 2);
        DIMEN_MAP.put(CD_PRIMARY_CATEGORY, 3);
        DIMEN_MAP.put(CD_SECONDARY_CATEGORY, 4);
        DIMEN_MAP.put(CD_MEDIA_ID, 7);
        DIMEN_MAP.put(CD_AFFILIATE_ID, 9);
        DIMEN_MAP.put(CD_USER_ID, 10);
    }

    /**
     * Creates a new manager on every call and registers fresh Google Analytics and Firebase
     * trackers, in that order. Neither tracker has had init or selectEdition called on it here, so
     * the caller must make those calls before sending.
     */
    public static final FspAnalytics get()
    {
        AnalyticsManager analyticsManager = new AnalyticsManager();

        analyticsManager.addTracker(new FspGoogleAnalytics());
        analyticsManager.addTracker(new FspFirebaseAnalytics());

        return analyticsManager;
    }
    
    /**
     * Returns the title bar's title, or the fsp_title_home string resource when the title is null
     * or empty. For example, a title of "" yields the home title text.
     */
    public static final String getTitleBarText(FspTitleBar titleBar)
    {
        String titleTitle = titleBar.getTitle();

        if (TextUtils.isEmpty(titleTitle))
        {
            return titleBar.getResources().getString(R.string.fsp_title_home);

        } else
        {
            return titleTitle;
        }
    }
}

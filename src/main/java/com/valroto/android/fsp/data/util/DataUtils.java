/*
 * Holds constant strings and sizes shared across the data layer: section and feed type names, ad
 * tag keys, image kind keys, placeholder tokens, thumbnail dimensions and URL templates. Its one
 * method, getTeamLogoUrl, fills in the team logo template.
 */
package com.valroto.android.fsp.data.util;

public final class DataUtils {

    /**
     * The list names constants declared further down; qualifying them with DataUtils makes that
     * forward reference legal, and since they are compile-time constants their values are already
     * set. FEED_TYPE_SHOW, SECTION_TYPE_SHOWS, SECTION_TYPE_COMPETITIONS and FEED_TYPE_COMPETITION
     * are not in it, while the F1 team and driver feed types are.
     */
    public static final String[] SUPPORTED_SECTION_TYPES = {
            DataUtils.FEED_TYPE_LIVE,
            DataUtils.FEED_TYPE_CLIP,
            DataUtils.FEED_TYPE_REPLAYS,
            DataUtils.FEED_TYPE_NEWS,
            DataUtils.FEED_TYPE_CUSTOM,
            DataUtils.SECTION_TYPE_SIMPLE_TABLE,
            DataUtils.SECTION_TYPE_OPTA_F1,
            DataUtils.SECTION_TYPE_MPX_REF_FEED,
            DataUtils.SECTION_TYPE_OPTA_F3,
            DataUtils.SECTION_TYPE_OPTA_F9,
            DataUtils.F1_TYPE_TEAM,
            DataUtils.F1_TYPE_DRIVER,
            DataUtils.SECTION_TYPE_OPTA_RU1,
            DataUtils.SECTION_TYPE_OPTA_RU2,
            DataUtils.SECTION_TYPE_F1_CALENDAR,
            DataUtils.SECTION_TYPE_DRAWS,
    };

    public static final String EDITION_INTERNATIONAL = "International";

    /**
     * Phone thumbnails are 461 by 259 and tablet ones 384 by 216; both ratios are about 1.78, with
     * 384/216 exactly 16/9.
     */
    public static final int THUMBNAIL_WIDTH_PHONE = 461;
    public static final int THUMBNAIL_HEIGHT_PHONE = 259;

    public static final int THUMBNAIL_WIDTH_TABLET = 384;
    public static final int THUMBNAIL_HEIGHT_TABLET = 216;

    //Ads Ids
    public static final String ADS_MOBILE_LISTING_AD_TAG_1 = "mobile_android_listing_ad_tag_1";
    public static final String ADS_MOBILE_LISTING_AD_TAG_2 = "mobile_android_listing_ad_tag_2";
    public static final String ADS_MOBILE_LISTING_AD_TAG_3 = "mobile_android_listing_ad_tag_3";

    public static final String ADS_MOBILE_ANCHOR_AD_TAG = "mobile_android_anchor_ad_tag";

    /**
     * Tablet keys mirror the mobile ones above, differing only in the tablet_ prefix.
     */
    public static final String ADS_TABLET_LISTING_AD_TAG_1 = "tablet_android_listing_ad_tag_1";
    public static final String ADS_TABLET_LISTING_AD_TAG_2 = "tablet_android_listing_ad_tag_2";
    public static final String ADS_TABLET_LISTING_AD_TAG_3 = "tablet_android_listing_ad_tag_3";

    public static final String ADS_TABLET_ANCHOR_AD_TAG = "tablet_android_anchor_ad_tag";

    // Feed Types
    // Section
    public static final String FEED_TYPE_LIVE = "Live Feed";
    public static final String FEED_TYPE_SHOW = "Shows";
    public static final String FEED_TYPE_CLIP = "Clips Feed";
    public static final String FEED_TYPE_REPLAYS = "Replays Feed";
    public static final String FEED_TYPE_CUSTOM = "Custom MPX Feed";
    public static final String FEED_TYPE_NEWS = "News Feed";

    // Tile
    public static final String SECTION_TYPE_SHOWS = "shows";
    /**
     * Values mix casing and spacing: "shows" and "competitions" are lowercase, the others title
     * case with spaces, such as "Opta Fixtures Feed (F1)".
     */
    public static final String SECTION_TYPE_MPX_REF_FEED = "MPX Reference Feed";
    public static final String SECTION_TYPE_COMPETITIONS = "competitions";
    public static final String SECTION_TYPE_SIMPLE_TABLE = "Simple Table";
    /**
     * Side labels for Opta F9 match stats, not section types, even though they sit in this group.
     */
    public static final String OPTA_F9_HOME_SIDE = "Home";
    public static final String OPTA_F9_AWAY_SIDE = "Away";
    public static final String SECTION_TYPE_OPTA_F1 = "Opta Fixtures Feed (F1)";
    public static final String SECTION_TYPE_OPTA_F3 = "Opta Standings Feed (F3)";
    public static final String SECTION_TYPE_OPTA_F9 = "Opta Match Stats Feed (F9)";
    public static final String FEED_TYPE_COMPETITION = "Competitions";
    public static final String F1_TYPE_TEAM = "F1 Teams Feed";
    public static final String F1_TYPE_DRIVER = "F1 Drivers Feed";
    public static final String SECTION_TYPE_OPTA_RU1 = "Opta Fixtures Feed (RU1)";
    public static final String SECTION_TYPE_OPTA_RU2 = "Opta Standings Feed (RU2)";
    public static final String SECTION_TYPE_F1_CALENDAR = "F1 Calendar Feed";
    public static final String SECTION_TYPE_DRAWS = "Opta Draws Feed (AU Open)";

    // item type
    public static final String SECTION_DISPLAY_FORMAT_VERTICAL = "Vertical";

    public static final String F1_FIELD_TEAM = "team";
    public static final String F1_FIELD_NAME = "name";

    public static final String IMG_FLAG = "flag";
    public static final String IMG_LANDS = "landscape";
    public static final String IMG_COVER = "cover";
    public static final String IMG_PORTRAIT = "portrait";


    // Data Feeds
    public static final String FEED_NAME_DRAWS = "DrawFeed";

    /**
     * Template holding a [team_id] token that getTeamLogoUrl replaces.
     */
    public static final String URL_TEAM_LOGOS = "http://videos.broadcaster.example/datafeeds/opta/team-logos/[team_id].png";
    public static final String URL_MPX_FEED_BASE = "http://feed.theplatform.com/";

    // Placeholders
    public static final String PLACEHOLDER_DATETIME = "[date/time]";
    /**
     * Bracketed tokens such as [date/time]; as with [team_id] above, the brackets are part of the
     * token.
     */
    public static final String PLACEHOLDER_MEDIA_TITLE = "[Media title]";
    public static final String PLACE_HOLDER_UEFA_MATCH_ID = "[uefamatchid]";

    /**
     * String.replace swaps every occurrence of [team_id]; for example, teamId "t42" yields a URL
     * ending in team-logos/t42.png. A null teamId throws NullPointerException.
     */
    public static String getTeamLogoUrl(String teamId) {
        return URL_TEAM_LOGOS.replace("[team_id]", teamId);
    }


}

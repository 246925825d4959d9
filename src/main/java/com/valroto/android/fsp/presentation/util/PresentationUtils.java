package com.valroto.android.fsp.presentation.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.manager.AppLanguageManager;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.Feed;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.model.SectionImage;
import com.valroto.android.fsp.util.P;
import com.garderio.media.common.imageloader.impl.MediaImageDisplayOptions;
import com.garderio.media.common.presentation.model.MediaContent;
import com.garderio.media.common.presentation.model.Thumbnail;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Duration;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * this file is for holding UI related utility
 */
public final class PresentationUtils {

    public static final String FSP_STATS_WEBVIEW_BASE = "http://production.sports-app.example/webview";
    /**
     * Synthetic ids use distinct negative values: -1 carousel, -2 episodes, -3 live TV, -4 show
     * cover. Keep them distinct from one another.
     */
    public static final int CAT_LIVE_TV_FEED_ID = -3;
    public static final String CAT_LIVE_TV_FEED_NAME = "Live TV";
    public static final int CAT_SHOW_EPISODES_ID = -2;
    public static final String CAT_SHOW_EPISODES_NAME = "Episodes";
    // show cover is not real category and doesn't have real "feeds of category", so its id is
    // negative here
    public static final int CAT_SHOW_COVER_ID = -4;
    public static final String CAT_SHOW_COVER_TYPE = "Shows";
    public static final String CAT_SHOW_COVER_NAME = "Shows";
    public static final int FEED_CAROUSEL_ID = -1;
    public static final String FEED_CAROUSEL_TYPE = "Home_Type";
    public static final String FEED_TYPE_F1_CALENDAR = "FEED_TYPE_F1_CALENDAR";
    public static final String FEED_TYPE_TENNIS_DRAWS = "FEED_TYPE_TENNIS_DRAWS";
    public static final String FEED_RELATED_NAME = "RELATED VIDEOS";
    public static final String FEED_TYPE_SUBPAGE_MEDIAS = "FEED_TYPE_SUBPAGE_MEDIAS";
    public static final String FEED_TYPE_SUBPAGE_CLIPS = "FEED_TYPE_SUBPAGE_CLIPS";
    public static final String FEED_TYPE_SUBPAGE_GROUP_TABLE = "FEED_TYPE_SUBPAGE_GROUP_TABLE";
    public static final String FEED_TYPE_SUBPAGE_SINGLE_TABLE = "FEED_TYPE_SUBPAGE_SINGLE_TABLE";
    public static final String FEED_TYPE_NOTIFICATION = "FEED_TYPE_NOTIFICATION";
    public static final String FEED_TYPE_OPTA_F3 = "FEED_TYPE_OPTA_F3";
    public static final String FEED_TYPE_OPTA_FIXTURES = "FEED_TYPE_OPTA_FIXTURES";
    public static final String FEED_TYPE_OPTA_RU2 = "FEED_TYPE_OPTA_RU2";
    public static final String FEED_TYPE_UPCOMING = "FEED_TYPE_UPCOMING";
    public static final String CAT_SECTION_AD_ID = "CAT_SECTION_AD_ID";
    public static final String FORMAT_DATE = "MMM dd";
    public static final String PLACEHOLDER_PLAYER_NAME_QUERY = "[player_name]";
    public static final String PLACEHOLDER_TEAM_NAME_QUERY = "[team_name]";

    public static final String DEEP_LINK_PARAM_NAME = "name";
    public static final String DEEP_LINK_PARAM_SOURCE = "source";
    public static final String DEEP_LINK_PARAM_ID = "id";
    public static final String DEEP_LINK_PARAM_FEED = "feed";
    public static final String DEEP_LINK_PARAM_SUBPAGE_ID = "sub_id";
    public static final String DEEP_LINK_PARAM_URL = "url";
    public static final String DEEP_LINK_PARAM_TIME = "time";
    public static final String DEEP_LINK_VAL_CHANNEL = "channel";
    public static final String DEEP_LINK_VAL_ARTICLE = "article";
    public static final String DEEP_LINK_VAL_COMPETITIONS = "competitions";
    public static final String DEEP_LINK_VAL_WEB = "web";
    public static final String DEEP_LINK_VAL_SPORTS = "sports";
    public static final String DEEP_LINK_VAL_SHOWS = "shows";
    public static final String DEEP_LINK_VAL_VIDEO = "video";
    public static final String DEEP_LINK_VAL_FEATURED = "featured";
    public static final String DEEP_LINK_VAL_MYALERT = "notifications";
    public static final String APP_SCHEME = "foxsportsplay://";
    /**
     * indices of ad items in listing, for first loading and for other loading in list
     * respectively
     */
    public static final int[][] AD_LISTING_INDICES = {{2, 6, 10}, {3, 8, 14}};
    /**
     * Width over height, 16/9 ≈ 1.7778. It is a mutable static shared by all callers.
     */
    public static float initVideoRatio = 1.77777777f;

    private static MediaImageDisplayOptions defaultImageLoaderOptions;
    private static Map<String, CountryInfo> timeZoneDisplayFormat;

    public static String getApiPlatformValue() {
        return UiUtils.isTablet() ? "tablet" : "mobile";
    }

    public static MediaImageDisplayOptions getDefaultImageLoaderOptions() {
        // Built once and shared by all callers. The same stub image is used as placeholder and for
        // the empty and failed cases.
        if (defaultImageLoaderOptions == null) {
            defaultImageLoaderOptions = new MediaImageDisplayOptions.Builder()
                    .setPlaceHolder(R.drawable.image_stub_large)
                    .setPlaceHolderOnEmpty(R.drawable.image_stub_large)
                    .setPlaceHolderOnFail(R.drawable.image_stub_large)
                    .build();
        }
        return defaultImageLoaderOptions;
    }

    /**
     * will output date like 'TODAY', 'TOMORROW', the weekday name, or 'MMM dd' format if 7 or more
     * days from current date
     */
    public static String createRelativeWeekday(final Resources res,
                                               final DateTime currentLocalDateTime,
                                               final DateTime displayDateTime) {
        AppLanguageManager lang = FspApp.getInstance().getAppLanguageManager();

        // Counts calendar-date changes, not 24-hour spans: 23:50 today to 00:10 tomorrow is 1. A
        // past date gives a negative count and falls through to the weekday name.
        int days = Days.daysBetween(currentLocalDateTime.toLocalDate(), displayDateTime.toLocalDate()).getDays();

        if (days > 6) {
            // Seven or more days ahead prints "MMM dd" in US English, upper-cased, e.g. "MAR 05".
            return displayDateTime.toString(FORMAT_DATE, Locale.US).toUpperCase();
        } else {
            if (0 == days) {
                return lang.getText(res.getString(R.string.lockey_detail_time_today));
            }

            if (1 == days) {
                return lang.getText(res.getString(R.string.lockey_detail_time_tomorrow));
            }

            return displayDateTime.toString("EEEE", Locale.US).toUpperCase();
        }
    }

    /**
     * create relative time of argument with time now, like '2 minutes ago'
     */
    public static String createFeedRelativeTime(Context context, long previous) {
        CountryInfo countryInfo = getSupportedCountry();
        AppLanguageManager lang = FspApp.getInstance().getAppLanguageManager();
        // Both ends use the supported country's zone so the calendar fields of the period line up.
        DateTime now = new DateTime(countryInfo.createTimeZone());
        DateTime prevDate = new DateTime(previous, countryInfo.createTimeZone());
        Period period = new Period(prevDate, now);
        String word_time_ago = lang.getText(context.getString(R.string.lockey_detail_ago));

        // The number is followed directly by the unit text with no space, then a space and the
        // localized "ago" word.
        if (period.getYears() > 0) {
            return String.format("%s%s %s", period.getYears(),
                    lang.getText(context.getString(R.string.lockey_detail_time_year)), word_time_ago);
        }

        if (period.getMonths() > 0) {
            return String.format("%s%s %s", period.getMonths(),
                    lang.getText(context.getString(R.string.lockey_detail_time_month)), word_time_ago);
        }

        if (period.getWeeks() > 0 || period.getDays() > 0) {
            // Weeks are folded back into days, so a period of 2 weeks and 3 days reads as 17 days.
            int totalDays = 7 * period.getWeeks() + period.getDays();

            return String.format("%s%s %s", totalDays,
                    lang.getText(context.getString(R.string.lockey_detail_time_day)), word_time_ago);
        }

        if (period.getHours() > 0) {
            return String.format("%s%s %s", period.getHours(),
                    lang.getText(context.getString(R.string.lockey_detail_time_hour)), word_time_ago);
        }

        // Anything under an hour falls through to minutes and can print 0. A future timestamp
        // leaves no field positive and also lands here, with a zero or negative count.
        return String.format("%s%s %s", period.getMinutes(),
                lang.getText(context.getString(R.string.lockey_detail_time_minute)), word_time_ago);
    }

    /**
     * one config of the feed is duration which is a string present duration, like '03:15:20',
     * this function helps to convert to milis second
     */
    public static long convertDurationToMilis(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }

        double calculated = 0;
        String[] subs = duration.split(":");
        int len = subs.length;
        // Each part is weighted by 60^(2 - i). So "03:15:20" gives 3*3600 + 15*60 + 20 = 11720 s,
        // returned as 11,720,000 ms. A two-part value like "15:20" is read as hours and minutes,
        // and a non-numeric part throws NumberFormatException.
        for (int i = 0; i < len; i++) {
            // parts are taken as hours, minutes, seconds from the start
            calculated += Double.valueOf(subs[i]) * Math.pow(60, 3 - i - 1);
        }

        return (long) (calculated * 1000.0);
    }

    /**
     * minute of hour will help decide if we need minute in hour format or not
     */
    public static String getHourDisplayFormat(DateTime dateTime) {
        return getHourDisplayFormat(dateTime, "");
    }

    /**
     * minute of hour will help decide if we need minute in hour format or not
     */
    public static String getHourDisplayFormat(DateTime dateTime, String interClosel) {
        if (null == dateTime) {
            return null;
        }
        // Returns a pattern, not text. Minute 0 gives "h" + separator + "aa" (e.g. "3PM");
        // otherwise "h.mm" + separator + "aa" (e.g. "3.05PM"). A null date gives null.
        return (dateTime.getMinuteOfHour() == 0) ? "h" + interClosel + "aa" : "h.mm" + interClosel + "aa";
    }

    /**
     * From duration in milliseconds, outputs duration string, like '1:45:20' or '45:20'
     */
    public static String createDurationString(long durationMilis) {

        // Duration.toPeriod fills only precise fields, so days never appear and long durations
        // stay in hours: 90,000,000 ms prints "25:00:00". Milliseconds are not printed.
        Duration duration = new Duration(durationMilis);

        PeriodFormatterBuilder builder = new PeriodFormatterBuilder();
        // Hours are printed only from one full hour (3,600,000 ms) upward: 6,320,000 ms gives
        // "1:45:20" and 2,720,000 ms gives "45:20".
        if (durationMilis / 3600000L > 0) {
            builder.appendHours().appendSeparator(":");
        }

        // These settings apply only to fields appended after them, so minutes and seconds are
        // zero-padded to two digits while hours are not.
        builder.printZeroAlways()
                .minimumPrintedDigits(2)
                .appendMinutes().appendSeparator(":")
                .appendSeconds();

        return duration.toPeriod().toString(builder.toFormatter());

    }

    /**
     * remove '_' in stats string key and make all words start with captical letters
     */
    public static String formatStatsKey(String str) {
        if (null == str) {
            return null;
        }
        String tokens = str.replace('_', ' ');
        return MiscUtils.capitalizeFirstLetters(tokens);
    }

    /**
     * common method to get thumbnail url of MEDIA, the thumbnail with the largest width among all
     * thumbnails will be picked.
     * 
     * @param media
     * @param defaultIfEmpty if no proper file url found, return media thumb, so it has image url
     *            for sure
     */
    public static String getLargestWidthThumbnailUrl(FspMedia media, boolean defaultIfEmpty) {

        // get largest
        List<Thumbnail> thumbnails = media.getThumbnails();
        String result = null;

        if (null != thumbnails) {
            // Starting at -1 lets any thumbnail with a non-negative width win. The strict
            // comparison keeps the first of equally wide thumbnails.
            int largest = -1;

            for (Thumbnail thumbnail : media.getThumbnails()) {
                // do image url
                if (thumbnail.getWidth() > largest) {
                    // update for possible another one that larger than this
                    largest = thumbnail.getWidth();
                    result = thumbnail.getUrl();
                }
            }
        }

        // A largest thumbnail whose URL is empty also triggers the fallback.
        if (defaultIfEmpty && TextUtils.isEmpty(result)) {
            result = media.getDefaultThumbnailUrl();
        }

        return result;
    }

    /**
     * common method to get thumbnail url of MEDIA this method will check for required dimen
     * 
     * @param media
     * @param requiredDimen true if want 384x216 dimen, otherwise 461x259 dimen
     * @param defaultIfEmpty if no proper file url found, return media thumb, so it has image url
     *            for sure
     */
    public static String getMediaThumbnailImgUrl(FspMedia media, boolean requiredDimen, boolean defaultIfEmpty) {

        List<Thumbnail> thumbnails = media.getThumbnails();
        // A null list returns null here, before the default-thumbnail fallback below, even when
        // defaultIfEmpty is true.
        if (null == thumbnails) {
            return null;
        }
        int requiredW = requiredDimen ? 384 : 461;
        int requiredH = requiredDimen ? 216 : 259;
        Thumbnail bigEnough = null;

        for (Thumbnail thumbnail : thumbnails) {
            // The first thumbnail is always taken. After that, a thumbnail replaces the pick only
            // if it fits within the required width and height and is at least as wide as the
            // current pick. An exact size match ends the search.
            if (null != bigEnough &&
                    (thumbnail.getWidth() > requiredW
                            || thumbnail.getHeight() > requiredH
                            || thumbnail.getWidth() < bigEnough.getWidth())) {
                // if big enough and this is bigger than required, skip, ot this is smaller than
                // lastest, skip
                continue;
            }

            bigEnough = thumbnail;
            if (bigEnough.getWidth() == requiredW && bigEnough.getHeight() == requiredH) {
                break;
            }
        }

        String result = null;
        if (null != bigEnough) {
            result = bigEnough.getUrl();
        }

        if (defaultIfEmpty && TextUtils.isEmpty(result)) {
            result = media.getDefaultThumbnailUrl();
        }

        return result;
    }

    public static String getSectionImageByType(List<SectionImage> sectionImages, final String type) {
        if (null != type && null != sectionImages && sectionImages.size() != 0) {
            Iterator<SectionImage> it = sectionImages.iterator();
            while (it.hasNext()) {
                SectionImage image = it.next();
                // Names must match exactly and the first match wins. A null type or an empty list
                // gives null.
                if (type.equals(image.getName())) {
                    return image.getUrl();
                }
            }
        }

        return null;
    }

    /**
     * use default content and return duration. Many business flow shall decide which content to use
     * when playing a fsp media, so default content is retrieved
     */
    public static int getDefaultContentDuration(FspMedia media) {
        if (null != media) {
            List<MediaContent> contents = media.getContents();
            // use default content and return duration. Many business flow shall decide which
            // content to use when playing a fsp media, so default content is retrieved
            if (null != contents && contents.size() != 0) {
                // The first content is taken as the default and its duration is cast to int. Null
                // media or no contents gives -1.
                return (int) contents.get(0).getDuration();
            }
        }

        return -1;
    }

    public static String getF9FeedUrl(List<Section> sections) {
        if (null == sections) {
            return null;
        }

        for (Section section : sections) {
            // Only the first section of this exact type is looked at. If it has no feeds, the
            // method returns null without checking later sections.
            if ("Opta Match Stats Feed (F9)".equals(section.getType())) {
                List<Feed> feeds = section.getFeeds();
                if (null != feeds && !feeds.isEmpty()) {
                    return feeds.get(0).getUrl();
                }

                return null;
            }
        }
        return null;
    }

    public static CountryInfo getSupportedCountry() {
        String deviceCountryCode = P.getDeviceCountryCode();
        return getSupportedCountry(deviceCountryCode);
    }

    public static CountryInfo getSupportedCountry(final String countryCode) {
        // The table is built on first use and reused afterwards.
        if (null == timeZoneDisplayFormat) {
            timeZoneDisplayFormat = new HashMap<String, CountryInfo>();
            timeZoneDisplayFormat.put("VN", new CountryInfo("VN", "Vietnam", "ICT", 7));
            timeZoneDisplayFormat.put("SG", new CountryInfo("SG", "Singapore", "SGT", 8));
            timeZoneDisplayFormat.put("HK", new CountryInfo("HK", "Hong Kong", "HKT", 8));
            timeZoneDisplayFormat.put("PH", new CountryInfo("PH", "Philippines", "PHT", 8));
            timeZoneDisplayFormat.put("MY", new CountryInfo("MY", "Malaysia", "MYT", 8));
            timeZoneDisplayFormat.put("TH", new CountryInfo("TH", "Thailand", "ICT", 7));
            timeZoneDisplayFormat.put("ID", new CountryInfo("ID", "Indonesia", "WITA", 8)); // Indonesia
                                                                                            // is
                                                                                            // WIB:7,
                                                                                            // WITA:8
                                                                                            // WIT:9...
            timeZoneDisplayFormat.put("TW", new CountryInfo("TW", "Taiwan", "CST", 8));
        }

        CountryInfo result = timeZoneDisplayFormat.get(countryCode);
        if (null == result) {
            TimeZone websiteTimeZone = TimeZone.getDefault();
            // An unlisted or null code falls back to the device default zone with empty names. The
            // raw offset ignores daylight saving, and the integer division truncates to whole
            // hours, so +5:30 (19,800,000 ms) becomes 5.
            result = new CountryInfo("", "", "", (int) (websiteTimeZone.getRawOffset() / 3600000L));

        }

        return result;
    }

    public static boolean isNeedLoginToWatch(FspMedia media) {
        // Free media never needs login. Paid media needs it only when the stored access token is
        // null or empty.
        return !media.isFree() && TextUtils.isEmpty(P.getAccessToken());
    }

    public static boolean isNeedLoginToWatch(FspMedia media, String accessToken) {
        return !media.isFree() && TextUtils.isEmpty(accessToken);
    }

    public static FspCategory createRelatedVideoCategory() {
        FspCategory relatedCat = new FspCategory(FEED_RELATED_NAME, null);
        return relatedCat;
    }

    public static FspCategory createLiveTvFeedCategory() {
        // The id is the string "-3", taken from CAT_LIVE_TV_FEED_ID.
        return new FspCategory(CAT_LIVE_TV_FEED_ID + "", CAT_LIVE_TV_FEED_NAME, "");
    }

    public static boolean isGvrSupported() {
        // 360 playback is gated on API level 19 (KITKAT) or higher.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean canPlay360Media(FspMedia media) {
        return PresentationUtils.isGvrSupported() && media.isHas360();
    }
}

/*
 * Presentation model for a playable media item that adds dates, categories, flags and match ids to
 * FspBaseMedia and turns them into sharing links, share messages and related-feed URLs.
 * generateSharingUrl joins generateFriendlyTitle with, for non-channel items,
 * generateVideoGUIDString, and getFbCommentId reuses that link. generateEmailSharingMessage picks
 * the upcoming text or the VOD/live text by comparing availableDate with the current time.
 * createRelatedUrl starts from the feed URL and fills placeholder values from
 * getFullDefaultCategory and the clock. Fields are filled through setters after the empty
 * constructor, so getters can return null or default values.
 */
package com.valroto.android.fsp.presentation.model;

import android.content.res.Resources;
import android.net.Uri;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.model.EpgEntity;
import com.valroto.android.fsp.manager.AppLanguageManager;
import com.valroto.android.fsp.presentation.util.MiscUtils;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.util.L;
import com.garderio.media.common.presentation.model.MediaContent;
import com.garderio.media.common.util.HttpUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class FspMedia<T> extends FspBaseMedia<T> implements Cloneable {
    private String episodeNo;
    private String defaultThumbnailUrl;
    /**
     * Epoch milliseconds: availableDate is compared with System.currentTimeMillis and turned into
     * a Joda DateTime, and it stays 0 until set.
     */
    private long availableDate, expirationDate;
    private String channelCode;
    private List<Category> categories;
    /**
     * Each flag is false until its setter runs; useEnhancedPlayer adds the --E suffix to the video
     * id in sharing links.
     */
    private boolean isLive, isClips, useEnhancedPlayer;
    private boolean isFree;
    private boolean isShow;
    private boolean has360;
    private boolean logoOff;
    private boolean isChannel;

    /**
     * Only matchId, seasonId and competitionId feed getFootballFixtureData; uefaMatchId is only
     * stored and returned.
     */
    private String matchId, seasonId, uefaMatchId, competitionId;
    private String gameMediaType;


    public FspMedia() {

    }

    @Override
    public String getFullDefaultCategory() {
        // The first category is the default; a null or empty list gives "", but a first category
        // with no name gives null.
        if (categories != null && categories.size() > 0) {
            return categories.get(0).getName();
        } else {
            return "";
        }
    }

    @Override
    public long getAvailableDate() {
        return availableDate;
    }

    public void setAvailableDate(final long availableDate) {
        this.availableDate = availableDate;
    }

    public boolean isUseEnhancedPlayer() {
        return useEnhancedPlayer;
    }

    public void setUseEnhancedPlayer(final boolean useEnhancedPlayer) {
        this.useEnhancedPlayer = useEnhancedPlayer;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(final List<Category> categories) {
        this.categories = categories;
    }

    public String getTrimDefaultCategory() {
        final String categoryName = getFullDefaultCategory();
        // Only the first two segments are compared. "Football/Football" returns "Football";
        // "Football / football" also matches after trimming but returns "Football " with its
        // space, since tokens[0] is returned untrimmed; "Football/Premier" returns the whole
        // string; "" splits to one token and comes back as "".
        final String[] tokens = categoryName == null ? null : categoryName.split("/");
        if (tokens != null && tokens.length > 1) {
            final String lhs = tokens[0].trim();
            final String rhs = tokens[1].trim();
            if (lhs.equalsIgnoreCase(rhs)) {
                return tokens[0];
            }
        }
        return categoryName;
    }

    @Override
    public boolean isLive() {
        return isLive;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(final String channelCode) {
        this.channelCode = channelCode;
    }

    @Override
    public boolean isFree() {
        return isFree;
    }

    @Override
    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(final long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getDefaultThumbnailUrl() {
        return defaultThumbnailUrl;
    }

    public void setDefaultThumbnailUrl(final String defaultThumbnailUrl) {
        this.defaultThumbnailUrl = defaultThumbnailUrl;
    }

    public String getEpisodeNo() {
        return episodeNo;
    }

    public void setEpisodeNo(final String episodeNo) {
        this.episodeNo = episodeNo;
    }

    public MediaContent getDefaultContent() {
        // Returns null when the contents list is null or empty, so callers must check for it.
        if (getContents() != null && getContents().size() > 0) {
            return getContents().get(0);
        }
        return null;
    }

    public void setIsLive(final boolean live) {
        this.isLive = live;
    }

    public void setIsFree(final boolean free) {
        this.isFree = free;
    }


    public boolean isClips() {
        return isClips;
    }

    public void setIsClips(final boolean isClips) {
        this.isClips = isClips;
    }

    public void setIsChannel(final boolean isChannel) {
        this.isChannel = isChannel;
    }

    public boolean isChannel() {
        return isChannel;
    }

    /**
     * Writes the same field as setIsChannel, so either setter switches sharing to the channel link
     * form.
     */
    public void setChannel(boolean b) {
        this.isChannel = b;
    }

    public FootballFixture getFootballFixtureData() {
        // A wrapped FootballFixture takes precedence over the id fields; without one, any missing
        // id of the three gives null.
        if (getWrappedData() != null && getWrappedData() instanceof FootballFixture) {
            return (FootballFixture) getWrappedData();
        } else {
            // Build a fixture from the ids when all of them are known
            final String matchId = getMatchId();
            final String seasonId = getSeasonId();
            final String competitionId = getCompetitionId();
            if (matchId != null && seasonId != null && competitionId != null) {
                return new FootballFixture(matchId, seasonId, competitionId);
            }

        }
        return null;

    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(final String matchId) {
        this.matchId = matchId;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(final String seasonId) {
        this.seasonId = seasonId;
    }

    @Override
    public String getTitle() {
        // Never null: generateFriendlyTitle calls toLowerCase on this value and the share messages
        // quote it.
        final String title = super.getTitle();
        return title == null ? "" : title;
    }

    public String getUefaMatchId() {
        return uefaMatchId;
    }

    public void setUefaMatchId(final String uefaMatchId) {
        this.uefaMatchId = uefaMatchId;
    }

    @Override
    public String getFbCommentId() {
        // The comment id is the sharing URL itself, so changing the title or generateSharingUrl
        // changes the id.
        return generateSharingUrl();
    }

    /**
     * @return generated URL for sharing the current video
     */
    @Override
    public String generateSharingUrl() {
        final StringBuilder builder = new StringBuilder();
        builder.append("http://video.sharing.example/");
        final String friendlyTitle = generateFriendlyTitle();
        // Channels get channels/<friendly title>; other items get videos/<encoded guid>/<friendly
        // title>, so two videos with the same title still differ by guid.
        if (isChannel()) {
            builder.append("channels/");
            builder.append(friendlyTitle);
        } else {
            builder.append("videos/");
            builder.append(generateVideoGUIDString());
            builder.append("/");
            builder.append(friendlyTitle);
        }
        return builder.toString();
    }

    private String generateFriendlyTitle() {
        // Lower-cases and trims, drops every dot, then turns each whitespace run, slash and colon
        // into a dash. Example: "Match Day 3: A.B / Live" becomes "match day 3: ab / live" and
        // then "match-day-3--ab---live".
        return getTitle().toLowerCase().trim()
                .replace(".", "")
                .replaceAll("\\s+|/|:", "-");
    }

    private String generateVideoGUIDString() {
        // Uri.encode percent-escapes the guid so it stays one path segment.
        return Uri.encode(getGuid()) + (isUseEnhancedPlayer() ? "--E" : "");
    }

    private String generateUpcomingSharingMessage(Resources res, String utmContent) {
        final AppLanguageManager alm = FspApp.getInstance().getAppLanguageManager();
        final CountryInfo countryInfo = PresentationUtils.getSupportedCountry();
        final DateTimeZone dateTimeZone = countryInfo.createTimeZone();
        // Today is taken in the same zone as the video time so createRelativeWeekday compares like
        // with like.
        final DateTime videoTime = new DateTime(getAvailableDate(), dateTimeZone);
        final DateTime today = new DateTime(dateTimeZone);
        final String dateString = PresentationUtils.createRelativeWeekday(res, today, videoTime);
        // The hour pattern depends on this time and is rendered with Locale.US, followed by the
        // country's zone abbreviation.
        final String videoTimeString = videoTime.toString(PresentationUtils.getHourDisplayFormat(videoTime), Locale.US)
                + " " + countryInfo.getTimezoneAbbreviation();
        // Layout: localized lead text, quoted title, capitalized relative day, time, app name, a
        // blank line, then utmContent.
        return String.format("%s \"%s\" %s at %s on %s\n\n%s",
                alm.getText(res.getString(R.string.lockey_message_share_upcoming)),
                getTitle(),
                MiscUtils.capitalizeFirstLetters(dateString.toLowerCase()),
                videoTimeString,
                res.getString(R.string.app_name),
                utmContent
        );
    }

    @Override
    public String generateEmailSharingMessage(Resources res, String utmContent) {
        // Only a time strictly after now counts as upcoming; a date at or before now, including
        // the default 0, gives the VOD/live message.
        if (getAvailableDate() > System.currentTimeMillis()) {
            return generateUpcomingSharingMessage(res, utmContent);
        } else {
            return generateVodAndLiveSharingMessage(res, utmContent);
        }
    }

    private String generateVodAndLiveSharingMessage(Resources res, String utmContent) {
        final AppLanguageManager alm = FspApp.getInstance().getAppLanguageManager();
        EpgEntity.EpgItemEntity epgItemEntity = null;
        // For an EPG item the programme name is quoted and this item's title follows "on";
        // otherwise the title is quoted and the app name follows "on".
        if (getWrappedData() != null && getWrappedData() instanceof EpgEntity.EpgItemEntity) {
            epgItemEntity = (EpgEntity.EpgItemEntity) getWrappedData();
        }
        return String.format("%s \"%s\" on %s\n\n%s",
                alm.getText(res.getString(R.string.lockey_message_share_live)),
                epgItemEntity != null ? epgItemEntity.getProgramme() : getTitle(),
                epgItemEntity != null ? getTitle() : res.getString(R.string.app_name),
                utmContent
        );
    }

    /**
     * Derives the related items url from this item's feed url.
     *
     * @param pageQueryString Optional url whose query parameters are added to the feed url.
     * @return Generated relatedUrl from original feedUrl with new additional parameters
     */
    public String createRelatedUrl(String pageQueryString) {
        // With a null pageQueryString no parameters are added and only the byGUID step below
        // applies.
        String relatedUrl = getFeedUrl();
        if (pageQueryString != null) {
            Uri parsedUrl = Uri.parse(pageQueryString);
            Set<String> queryNames = parsedUrl.getQueryParameterNames();
            if (queryNames != null) {
                Map<String, String> placeHolderMap = new HashMap<>();
                {//Set up params dictionary for interpolation of url values
                    // A query value equal to a key is swapped whole: byCategories=[categories]
                    // takes the default category name, and ~[available_date] becomes "~" plus the
                    // current time in milliseconds.
                    placeHolderMap.put("[categories]", getFullDefaultCategory());
                    placeHolderMap.put("~[available_date]", "~" + System.currentTimeMillis());
                }

                // Values matching no key pass through unchanged; parameters are added in the set's
                // iteration order.
                for (String name : queryNames) {
                    String value = parsedUrl.getQueryParameter(name);
                    String replacement = placeHolderMap.get(value);
                    if (replacement != null) {
                        value = replacement;
                    }
                    relatedUrl = HttpUtils.addParameter(relatedUrl, name, value);
                }
            }
        }
        // Runs after the loop, so byGUID goes to removeParam whether it came from the feed URL or
        // from pageQueryString.
        relatedUrl = com.valroto.android.fsp.presentation.util.HttpUtils.removeParam(relatedUrl, "byGUID");
        L.get().d("relatedUrl=%s", relatedUrl);
        return relatedUrl;
    }

    public void setIsShow(final boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return this.isShow;
    }

    public void setShow(final boolean show) {
        this.isShow = show;
    }

    public boolean isHas360() {
        return has360;
    }

    public void setHas360(final boolean has360) {
        this.has360 = has360;
    }

    public boolean isLogoOff() {
        return logoOff;
    }

    public void setLogoOff(final boolean logoOff) {
        this.logoOff = logoOff;
    }

    public void setCompetitionId(final String competitionId) {
        this.competitionId = competitionId;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public String getGameMediaType() {
        return gameMediaType;
    }

    public void setGameMediaType(final String gameMediaType) {
        this.gameMediaType = gameMediaType;
    }

    /**
     * A shallow copy: it shares the lists and the wrapped data until one of them is set anew.
     */
    @Override
    public FspMedia<T> clone() {
        try {
            // The checked CloneNotSupportedException is rethrown as an unchecked AssertionError,
            // so callers need no try/catch.
            return (FspMedia<T>) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Only name is read in this class, by getFullDefaultCategory; label and scheme are just
     * stored.
     */
    public static class Category implements Serializable {
        private String name;
        private String label;
        private String scheme;

        public Category() {
        }

        public String getName() {
            return name;
        }

        public void setName(final String name) {
            this.name = name;
        }

        public String getScheme() {
            return scheme;
        }

        public void setScheme(final String scheme) {
            this.scheme = scheme;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(final String label) {
            this.label = label;
        }
    }

}

/*
 * Holds one media item's metadata, such as categories, flags, ids, thumbnail, episode number and
 * linked article. It also keeps the live flag and the available and expiration dates, which the
 * base class's isOnDemand, isOnGoing and isUpcoming read. Apart from those overrides it is a plain
 * holder with no logic. Lists and objects are stored and returned by reference, and every field
 * stays at its Java default until set.
 */
package com.valroto.android.fsp.domain.model;

import java.util.List;

public class FspMediaModel extends FspBaseMediaModel {

    private boolean useEnhancedPlayer;
    /**
     * The setter stores the caller's list itself, so later changes to that list show up through
     * getCategories.
     */
    private List<Category> categories;
    private boolean isLive;
    /**
     * This field shadows the base class's private feedUrl. The overridden getFeedUrl and
     * setFeedUrl read and write only this one, and the base field is left untouched by them.
     */
    private String feedUrl;
    private String channelCode;
    private boolean isFree;
    /**
     * Compared directly with the currentTime passed to the base class's time checks, so both
     * values must use the same unit and origin.
     */
    private long availableDate;
    private long expirationDate;
    private String defaultThumbnailUrl;
    private String episodeNo;
    private boolean isChannel;
    private String matchId;
    private String seasonId;
    private ArticleModel article;
    private String uefaMatchId;
    private boolean isClips;
    private boolean isShow;
    private boolean has360;
    private boolean logoOff;
    private String competitionId;
    private String gameMediaType;

    /**
     * Read by isOnDemand, isOnGoing and isUpcoming in the base class.
     */
    @Override
    public long getAvailableDate() {
        return this.availableDate;
    }

    public void setAvailableDate(long availableDate) {
        this.availableDate = availableDate;
    }

    public boolean isUseEnhancedPlayer() {
        return useEnhancedPlayer;
    }

    public void setUseEnhancedPlayer(boolean useEnhancedPlayer) {
        this.useEnhancedPlayer = useEnhancedPlayer;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * Decides which base-class check applies: live items can only be ongoing or upcoming, non-live
     * ones only on demand or upcoming.
     */
    @Override
    public boolean isLive() {
        return isLive;
    }

    @Override
    public String getFeedUrl() {
        return feedUrl;
    }

    @Override
    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public boolean isFree() {
        return isFree;
    }

    /**
     * Widens the base class's protected accessor to public.
     */
    @Override
    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getDefaultThumbnailUrl() {
        return defaultThumbnailUrl;
    }

    public void setDefaultThumbnailUrl(String defaultThumbnailUrl) {
        this.defaultThumbnailUrl = defaultThumbnailUrl;
    }

    public String getEpisodeNo() {
        return episodeNo;
    }

    public void setEpisodeNo(String episodeNo) {
        this.episodeNo = episodeNo;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    /**
     * setIsChannel and setChannel both write the same field, so whichever is called last wins.
     */
    public void setIsChannel(boolean isChannel) {
        this.isChannel = isChannel;
    }

    public boolean isChannel() {
        return isChannel;
    }

    public void setChannel(boolean channel) {
        isChannel = channel;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public String getUefaMatchId() {
        return uefaMatchId;
    }

    public void setUefaMatchId(String uefaMatchId) {
        this.uefaMatchId = uefaMatchId;
    }

    public ArticleModel getArticle() {
        return article;
    }

    public void setArticle(ArticleModel article) {
        this.article = article;
    }

    /**
     * setIsClips and setClips write the same field, just as setIsShow and setShow do further down.
     */
    public void setIsClips(boolean isClips) {
        this.isClips = isClips;
    }

    public boolean isClips() {
        return isClips;
    }

    public void setClips(boolean clips) {
        isClips = clips;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isHas360() {
        return has360;
    }

    public void setHas360(boolean has360) {
        this.has360 = has360;
    }

    public boolean isLogoOff() {
        return logoOff;
    }

    public void setLogoOff(boolean logoOff) {
        this.logoOff = logoOff;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public String getGameMediaType() {
        return gameMediaType;
    }

    public void setGameMediaType(String gameMediaType) {
        this.gameMediaType = gameMediaType;
    }

    /**
     * A name, scheme and label triple used as an entry of the categories list. It holds no
     * validation and no defaults beyond null.
     */
    public static class Category {

        private String name;
        private String scheme;
        private String label;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

    }
}

/*
 * Describes one media item by adding to the base media entity its categories, availability and
 * expiry times, and flags for live, free, show, channel, 360, logo-off and enhanced-player
 * handling. It also carries match, season and competition identifiers and a list of content
 * entries. Every member only stores or returns a value and nothing is derived, so a caller reads
 * back exactly what was set.
 */
package com.valroto.android.fsp.data.model;

import java.util.List;

public class FspMediaEntity extends FspBaseMediaEntity {

  /**
   * Each Category carries a name, scheme and label; the list is stored and returned as the same
   * instance.
   */
  private List<Category> categories;
  /**
   * Stored as a long and 0 until set, as is expirationDate; nothing here compares either one with
   * the current time.
   */
  private long availableDate;
  private String episodeNo;
  /**
   * Boolean flags default to false. isFree has only setIsFree as its setter.
   */
  private boolean isFree;
  private long expirationDate;
  private boolean isLive;
  private boolean isShow;
  private boolean has360;
  private boolean isChannel;
  private boolean logoOff;
  private String channelCode;
  private boolean useEnhancedPlayer;
  /**
   * Hides the feedUrl field inherited from FspBaseMediaEntity. The overridden accessors below use
   * this field, so the inherited one is neither read nor written through them.
   */
  private String feedUrl;
  private String matchId;
  private String competitionId;
  private String seasonId;
  /**
   * Stored independently of matchId; nothing keeps the two in step.
   */
  private String uefaMatchId;
  private String defaultThumbnailUrl;
  private String gameMediaType;
  private List<FspMediaContentEntity> fspContents;

  public long getAvailableDate() {
    return availableDate;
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

  public void setIsChannel(boolean isChannel) {
    this.isChannel = isChannel;
  }

  public boolean isChannel() {
    return isChannel;
  }

  /**
   * setIsChannel and setChannel both write the same field, so either one sets the flag and the
   * last call wins.
   */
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

  public List<FspMediaContentEntity> getFspContents() {
    return fspContents;
  }

  public void setFspContents(List<FspMediaContentEntity> fspContents) {
    this.fspContents = fspContents;
  }

  public void setIsShow(boolean isShow) {
    this.isShow = isShow;
  }

  public boolean isShow() {
    return this.isShow;
  }

  /**
   * Like the channel flag, isShow has two setters, setIsShow and setShow, that write one field.
   */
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
   * Static, so categories exist without an owning media item; all three fields are plain strings
   * that stay null until set.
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

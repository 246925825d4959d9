/*
 * Holds the app's remote settings as deserialized by Gson: endpoints and feed locations, ad unit
 * identifiers split by placement and by mobile or tablet, region strings, the minimum supported
 * Android version and two sunset flags. Fields with @SerializedName bind to the snake_case JSON
 * key given there; the rest bind to a key spelled like the field itself. Values are stored as
 * received with no defaults or checks, so a key missing from the JSON leaves a String null and a
 * boolean false.
 */
package com.valroto.android.fsp.data.model;

import com.google.gson.annotations.SerializedName;

public class SettingsEntity {

  /**
   * The JSON key differs from the field name, so the field can be renamed freely, but changing the
   * annotation value stops it binding to the settings payload.
   */
  @SerializedName("fb_comment_url")
  private String fbCommentUrl;

  @SerializedName("interactive_socket_base_url")
  private String interactiveSocketBaseUrl;

  /**
   * No annotation, so the JSON key must be exactly news; renaming this field changes the key Gson
   * looks for.
   */
  private String news;

  @SerializedName("alerts_media")
  private String alertsMedia;

  @SerializedName("android_link")
  private String androidLink;

  @SerializedName("uefa_videoplayer")
  private String uefaVideoplayer;

  @SerializedName("live_tv")
  private String liveTv;

  /**
   * Also bound by field name, as nmsEndpoint in camelCase, unlike the snake_case keys around it.
   */
  private String nmsEndpoint;

  /**
   * The field name shortens a much longer key; code reads this value through
   * getAdUnitMediaBottomAnchor.
   */
  @SerializedName("ad_unit_bottom_anchor_detail_article_video_android_mobile")
  private String adUnitMediaBottomAnchor;

  @SerializedName("ad_unit_featured_android_mobile")
  private String adUnitFeaturedAndroidMobile;
  /**
   * adUnitSplash has no annotation and binds to a key named adUnitSplash, separate from the
   * annotated mobile and tablet variants. All three are independent values, and none falls back to
   * another.
   */
  private String adUnitSplash;
  @SerializedName("ad_unit_splash_android_mobile")
  private String adUnitSplashAndroidMobile;
  @SerializedName("ad_unit_splash_android_tablet")
  private String adUnitSplashAndroidTablet;
  /**
   * Same pattern as the splash units: a generic field bound by name, plus separate mobile and
   * tablet fields with explicit keys.
   */
  private String adUnitMidArticle;
  @SerializedName("ad_unit_mid_article_android_mobile")
  private String adUnitMidArticleMobile;
  @SerializedName("ad_unit_mid_article_android_tablet")
  private String adUnitMidArticleTablet;

  /**
   * The bottom article units exist only as mobile and tablet variants, with no generic field bound
   * by name.
   */
  @SerializedName("ad_unit_bottom_article_android_mobile")
  private String adUnitBotArticleMobile;

  @SerializedName("ad_unit_bottom_article_android_tablet")
  private String adUnitBotArticleTablet;

  /**
   * Maps the Android preroll key; the field name drops the platform suffix.
   */
  @SerializedName("ad_preroll_android")
  private String adPreroll;

  /**
   * The fields from mpxMasterFeed to feedbackRegion have no annotations, so each binds to a JSON
   * key matching its camelCase field name and holds the raw string.
   */
  private String mpxMasterFeed;
  private String tvListing;
  private String iso639Translation;
  private String relatedVideoQueryParams;
  private String liveTvRegion;
  private String helpRegion;
  private String feedbackRegion;

  /**
   * Kept as a string; nothing here parses or compares versions, so callers do any ordering
   * themselves.
   */
  @SerializedName("min_supported_version_android")
  private String minSupportedVersionAndroid;

  /**
   * A primitive boolean, so an absent or null key leaves it false; the same holds for sunsetAlert.
   */
  @SerializedName("sunset_block")
  private boolean sunsetBlock;

  @SerializedName("sunset_alert")
  private boolean sunsetAlert;

  /**
   * Each accessor below only reads or writes its field; none copies, trims or validates the value.
   */
  public String getLiveTv() {
    return liveTv;
  }

  public void setLiveTv(String liveTv) {
    this.liveTv = liveTv;
  }

  public String getNews() {
    return news;
  }

  public void setNews(String news) {
    this.news = news;
  }

  public String getAlertsMedia() {
    return alertsMedia;
  }

  public void setAlertsMedia(String alertsMedia) {
    this.alertsMedia = alertsMedia;
  }

  public String getAndroidLink() {
    return androidLink;
  }

  public void setAndroidLink(String androidLink) {
    this.androidLink = androidLink;
  }

  public String getHelpRegion() {
    return helpRegion;
  }

  public void setHelpRegion(String helpRegion) {
    this.helpRegion = helpRegion;
  }

  public String getFeedbackRegion() {
    return feedbackRegion;
  }

  public void setFeedbackRegion(String feedbackRegion) {
    this.feedbackRegion = feedbackRegion;
  }

  public String getUefaVideoplayer() {
    return uefaVideoplayer;
  }

  public void setUefaVideoplayer(String uefaVideoplayer) {
    this.uefaVideoplayer = uefaVideoplayer;
  }

  public String getFbCommentUrl() {
    return fbCommentUrl;
  }

  public void setFbCommentUrl(String fbCommentUrl) {
    this.fbCommentUrl = fbCommentUrl;
  }

  public String getInteractiveSocketBaseUrl() {
    return interactiveSocketBaseUrl;
  }

  public void setInteractiveSocketBaseUrl(String interactiveSocketBaseUrl) {
    this.interactiveSocketBaseUrl = interactiveSocketBaseUrl;
  }

  public String getAdUnitSplashAndroidMobile() {
    return adUnitSplashAndroidMobile;
  }

  public void setAdUnitSplashAndroidMobile(String adUnitSplashAndroidMobile) {
    this.adUnitSplashAndroidMobile = adUnitSplashAndroidMobile;
  }

  public String getAdUnitSplashAndroidTablet() {
    return adUnitSplashAndroidTablet;
  }

  public void setAdUnitSplashAndroidTablet(String adUnitSplashAndroidTablet) {
    this.adUnitSplashAndroidTablet = adUnitSplashAndroidTablet;
  }

  public String getMinSupportedVersionAndroid() {
    return minSupportedVersionAndroid;
  }

  public void setMinSupportedVersionAndroid(String minSupportedVersionAndroid) {
    this.minSupportedVersionAndroid = minSupportedVersionAndroid;
  }

  public String getAdUnitFeaturedAndroidMobile() {
    return adUnitFeaturedAndroidMobile;
  }

  public void setAdUnitFeaturedAndroidMobile(String adUnitFeaturedAndroidMobile) {
    this.adUnitFeaturedAndroidMobile = adUnitFeaturedAndroidMobile;
  }

  public String getAdUnitMediaBottomAnchor() {
    return adUnitMediaBottomAnchor;
  }

  public void setAdUnitMediaBottomAnchor(String adUnitMediaBottomAnchor) {
    this.adUnitMediaBottomAnchor = adUnitMediaBottomAnchor;
  }

  public String getAdUnitMidArticleMobile() {
    return adUnitMidArticleMobile;
  }

  public void setAdUnitMidArticleMobile(String adUnitMidArticleMobile) {
    this.adUnitMidArticleMobile = adUnitMidArticleMobile;
  }

  public String getAdUnitMidArticleTablet() {
    return adUnitMidArticleTablet;
  }

  public void setAdUnitMidArticleTablet(String adUnitMidArticleTablet) {
    this.adUnitMidArticleTablet = adUnitMidArticleTablet;
  }

  public String getAdUnitSplash() {
    return adUnitSplash;
  }

  public void setAdUnitSplash(String adUnitSplash) {
    this.adUnitSplash = adUnitSplash;
  }

  public String getAdUnitMidArticle() {
    return adUnitMidArticle;
  }

  public void setAdUnitMidArticle(String adUnitMidArticle) {
    this.adUnitMidArticle = adUnitMidArticle;
  }

  public String getNmsEndpoint() {
    return nmsEndpoint;
  }

  public void setNmsEndpoint(String nmsEndpoint) {
    this.nmsEndpoint = nmsEndpoint;
  }

  public String getMpxMasterFeed() {
    return mpxMasterFeed;
  }

  public void setMpxMasterFeed(String mpxMasterFeed) {
    this.mpxMasterFeed = mpxMasterFeed;
  }

  public String getTvListing() {
    return tvListing;
  }

  public void setTvListing(String tvListing) {
    this.tvListing = tvListing;
  }

  public String getIso639Translation() {
    return iso639Translation;
  }

  public void setIso639Translation(String iso639Translation) {
    this.iso639Translation = iso639Translation;
  }

  public String getRelatedVideoQueryParams() {
    return relatedVideoQueryParams;
  }

  public void setRelatedVideoQueryParams(String relatedVideoQueryParams) {
    this.relatedVideoQueryParams = relatedVideoQueryParams;
  }

  public String getLiveTvRegion() {
    return liveTvRegion;
  }

  public void setLiveTvRegion(String liveTvRegion) {
    this.liveTvRegion = liveTvRegion;
  }

  public String getAdUnitBotArticleTablet() {
    return adUnitBotArticleTablet;
  }

  public void setAdUnitBotArticleTablet(String adUnitBotArticleTablet) {
    this.adUnitBotArticleTablet = adUnitBotArticleTablet;
  }

  public String getAdUnitBotArticleMobile() {
    return adUnitBotArticleMobile;
  }

  public void setAdUnitBotArticleMobile(String adUnitBotArticleMobile) {
    this.adUnitBotArticleMobile = adUnitBotArticleMobile;
  }

  public String getAdPreroll() {
    return adPreroll;
  }

  public void setAdPreroll(String adPreroll) {
    this.adPreroll = adPreroll;
  }

  public boolean isSunsetBlock() {
    return sunsetBlock;
  }

  public void setSunsetBlock(boolean sunsetBlock) {
    this.sunsetBlock = sunsetBlock;
  }

  public boolean isSunsetAlert() {
    return sunsetAlert;
  }

  public void setSunsetAlert(boolean sunsetAlert) {
    this.sunsetAlert = sunsetAlert;
  }
}

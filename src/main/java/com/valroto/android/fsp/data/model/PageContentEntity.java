/*
 * Holds what one page is built from: its sections, carousel feeds, pinned items, ad tags for
 * tablet and mobile, and a map of carousel ads. It only stores values; the lists and the map are
 * kept and returned as the same instances, and each field stays null until set.
 */
package com.valroto.android.fsp.data.model;

import java.util.List;
import java.util.Map;

public class PageContentEntity {

  private List<SectionEntity> sections;

  /**
   * Carousel items are FeedEntity objects, so each one can build its own feed service through
   * createFeedService, as MpxFeedEntity and NmsFeedEntity do.
   */
  private List<FeedEntity> carouselItems;
  private String tabletAndroidMidBannerAdTag;
  /**
   * Pinned items reuse the nested item type from SectionEntity.
   */
  private List<SectionEntity.PinnedItemEntity> pinnedItems;
  private String tabletAndroidInterstitialSportAdTag;
  /**
   * The tablet and mobile interstitial tags are separate fields, and neither falls back to the
   * other when null.
   */
  private String mobileAndroidInterstitialSportAdTag;
  private Map<String, String> carouselAds;

  public List<SectionEntity> getSections() {
    return sections;
  }

  public void setSections(List<SectionEntity> sections) {
    this.sections = sections;
  }

  public List<FeedEntity> getCarouselItems() {
    return carouselItems;
  }

  public void setCarouselItems(List<FeedEntity> carouselItems) {
    this.carouselItems = carouselItems;
  }

  public String getTabletAndroidMidBannerAdTag() {
    return tabletAndroidMidBannerAdTag;
  }

  public void setTabletAndroidMidBannerAdTag(String tabletAndroidMidBannerAdTag) {
    this.tabletAndroidMidBannerAdTag = tabletAndroidMidBannerAdTag;
  }

  public List<SectionEntity.PinnedItemEntity> getPinnedItems() {
    return pinnedItems;
  }

  public void setPinnedItems(List<SectionEntity.PinnedItemEntity> pinnedItems) {
    this.pinnedItems = pinnedItems;
  }

  public String getTabletAndroidInterstitialSportAdTag() {
    return tabletAndroidInterstitialSportAdTag;
  }

  public void setTabletAndroidInterstitialSportAdTag(String tabletAndroidInterstitialSportAdTag) {
    this.tabletAndroidInterstitialSportAdTag = tabletAndroidInterstitialSportAdTag;
  }

  public String getMobileAndroidInterstitialSportAdTag() {
    return mobileAndroidInterstitialSportAdTag;
  }

  public void setMobileAndroidInterstitialSportAdTag(String mobileAndroidInterstitialSportAdTag) {
    this.mobileAndroidInterstitialSportAdTag = mobileAndroidInterstitialSportAdTag;
  }

  public Map<String, String> getCarouselAds() {
    return carouselAds;
  }

  public void setCarouselAds(Map<String, String> carouselAds) {
    this.carouselAds = carouselAds;
  }
}

/*
 * Carries what a content page is built from: its sections, pinned items, carousel feeds and a set
 * of ad tags split by device form and placement. It has no logic, only fields with getters and
 * setters. Lists and the map are stored and returned by reference and stay null until set, so
 * callers must handle a page where any of them is absent.
 */
package com.valroto.android.fsp.domain.model;

import java.util.List;
import java.util.Map;

public class PageContentModel {

    private String tabletAndroidMidBannerAdTag;
    private List<SectionModel> sections;
    /**
     * Pinned items use the type nested in SectionModel, so they share that model's shape rather
     * than FeedModel's.
     */
    private List<SectionModel.PinnedItemModel> pinnedItems;
    private List<FeedModel> carouselItems;
    private String mobileAndroidInterstitialSportAdTag;
    private String tabletAndroidInterstitialSportAdTag;
    /**
     * A string-to-string map. This class sets no meaning, order or required keys for it.
     */
    private Map<String, String> featuredPageAds;

    public List<SectionModel> getSections() {
        return sections;
    }

    public void setSections(List<SectionModel> sections) {
        this.sections = sections;
    }

    public List<FeedModel> getCarouselItems() {
        return carouselItems;
    }

    public void setCarouselItems(List<FeedModel> carouselItems) {
        this.carouselItems = carouselItems;
    }

    public String getTabletAndroidMidBannerAdTag() {
        return tabletAndroidMidBannerAdTag;
    }

    public void setTabletAndroidMidBannerAdTag(String tabletAndroidMidBannerAdTag) {
        this.tabletAndroidMidBannerAdTag = tabletAndroidMidBannerAdTag;
    }

    public List<SectionModel.PinnedItemModel> getPinnedItems() {
        return pinnedItems;
    }

    public void setPinnedItems(List<SectionModel.PinnedItemModel> pinnedItems) {
        this.pinnedItems = pinnedItems;
    }

    public String getMobileAndroidInterstitialSportAdTag() {
        return mobileAndroidInterstitialSportAdTag;
    }

    public void setMobileAndroidInterstitialSportAdTag(String mobileAndroidInterstitialSportAdTag) {
        this.mobileAndroidInterstitialSportAdTag = mobileAndroidInterstitialSportAdTag;
    }

    public String getTabletAndroidInterstitialSportAdTag() {
        return tabletAndroidInterstitialSportAdTag;
    }

    public void setTabletAndroidInterstitialSportAdTag(String tabletAndroidInterstitialSportAdTag) {
        this.tabletAndroidInterstitialSportAdTag = tabletAndroidInterstitialSportAdTag;
    }

    public Map<String, String> getFeaturedPageAds() {
        return featuredPageAds;
    }

    public void setFeaturedPageAds(Map<String, String> featuredPageAds) {
        this.featuredPageAds = featuredPageAds;
    }

}

/*
 * Holds one page's layout: its sections, carousel feeds, pinned items and several ad tag strings,
 * all set through setters and possibly null. extractFeedUrlMap turns the presentation feeds back
 * into FeedEntity lists keyed by section id, with the carousel under "-1", by passing each list
 * through FeedModelMapper.reverseTransform and then FeedEntityMapper.reverseTransform.
 */
package com.valroto.android.fsp.presentation.model;

import com.valroto.android.fsp.data.model.FeedEntity;
import com.valroto.android.fsp.domain.mapper.FeedEntityMapper;
import com.valroto.android.fsp.presentation.mapper.FeedModelMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageContent {

    private List<Section> sections;
    private List<Feed> carouselItems;
    private String tabletMidBannerAdTag;
    private List<Section.PinnedItem> pinnedItems;
    private String interstitialSportAdTag;
    private String featuredAnchorAdTag;
    private String featuredListingAdTag1;
    private String featuredListingAdTag2;
    private String featuredListingAdTag3;

    public Map<String, List<FeedEntity>> extractFeedUrlMap(){
        FeedModelMapper feedModelMapper = new FeedModelMapper();
        FeedEntityMapper feedEntityMapper = new FeedEntityMapper();
        Map<String, List<FeedEntity>> fmap = new HashMap<>();

        // A null or empty sections list adds no section keys; if two sections share an id, the
        // later one's list replaces the earlier in the HashMap.
        if (sections != null && sections.size() > 0) {
            for (Section section : sections) {
                List<Feed> feeds = section.getFeeds();
                fmap.put(String.valueOf(section.getId()), feedEntityMapper.reverseTransform(feedModelMapper.reverseTransform(feeds)));
            }
        }

        // The carousel entry is always written, as an empty list when there are no carousel items,
        // so key "-1" is always present; being put last, it also replaces a section whose id is
        // -1.
        List<FeedEntity> carouselFeedEntities = new ArrayList<>();
        if (carouselItems != null && carouselItems.size() > 0) {
            carouselFeedEntities = feedEntityMapper.reverseTransform(feedModelMapper.reverseTransform(carouselItems));
        }
        fmap.put(String.valueOf(-1), carouselFeedEntities);
        return fmap;
    }

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public List<Feed> getCarouselItems() {
        return carouselItems;
    }

    public void setCarouselItems(List<Feed> carouselItems) {
        this.carouselItems = carouselItems;
    }

    public String getTabletMidBannerAdTag() {
        return tabletMidBannerAdTag;
    }

    public void setTabletMidBannerAdTag(String tabletMidBannerAdTag) {
        this.tabletMidBannerAdTag = tabletMidBannerAdTag;
    }

    public List<Section.PinnedItem> getPinnedItems() {
        return pinnedItems;
    }

    public void setPinnedItems(List<Section.PinnedItem> pinnedItems) {
        this.pinnedItems = pinnedItems;
    }

    public String getInterstitialSportAdTag() {
        return interstitialSportAdTag;
    }

    public void setInterstitialSportAdTag(String interstitialSportAdTag) {
        this.interstitialSportAdTag = interstitialSportAdTag;
    }

    public String getFeaturedAnchorAdTag() {
        return featuredAnchorAdTag;
    }

    public void setFeaturedAnchorAdTag(String featuredAnchorAdTag) {
        this.featuredAnchorAdTag = featuredAnchorAdTag;
    }

    public String getFeaturedListingAdTag1() {
        return featuredListingAdTag1;
    }

    public void setFeaturedListingAdTag1(String featuredListingAdTag1) {
        this.featuredListingAdTag1 = featuredListingAdTag1;
    }

    public String getFeaturedListingAdTag2() {
        return featuredListingAdTag2;
    }

    public void setFeaturedListingAdTag2(String featuredListingAdTag2) {
        this.featuredListingAdTag2 = featuredListingAdTag2;
    }

    public String getFeaturedListingAdTag3() {
        return featuredListingAdTag3;
    }

    public void setFeaturedListingAdTag3(String featuredListingAdTag3) {
        this.featuredListingAdTag3 = featuredListingAdTag3;
    }
}

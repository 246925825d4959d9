/*
 * Builds a PageContent for either tablet or phone from a PageContentModel, with the isTablet flag
 * set at construction selecting which ad tags are copied. Sections, carousel feeds and pinned
 * items are handed to SectionModelMapper, FeedModelMapper and PinnedItemModelMapper. Resources is
 * only passed on to SectionModelMapper, which forwards it further.
 */
package com.valroto.android.fsp.presentation.mapper;

import android.content.res.Resources;

import com.valroto.android.fsp.domain.model.PageContentModel;
import com.valroto.android.fsp.domain.model.SectionModel;
import com.valroto.android.fsp.presentation.model.PageContent;
import com.valroto.android.fsp.presentation.model.Section;
import com.garderio.media.common.presentation.mapper.ModelMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageContentModelMapper extends ModelMapper<PageContentModel, PageContent> {

    private Resources resouces;
    private boolean isTablet;

    public PageContentModelMapper(boolean isTablet, Resources resouces) {
        this.isTablet = isTablet;
        this.resouces = resouces;
    }

    @Override
    public PageContent doTransform(PageContentModel pageContentModel) {
        PageContent pageContent = new PageContent();
        // The mid banner tag is always the tablet one, whatever isTablet is, and only the
        // interstitial tag switches by device here.
        pageContent.setTabletMidBannerAdTag(pageContentModel.getTabletAndroidMidBannerAdTag());
        pageContent.setInterstitialSportAdTag(isTablet ?
                pageContentModel.getTabletAndroidInterstitialSportAdTag() :
                pageContentModel.getMobileAndroidInterstitialSportAdTag());

        Map<String, String> featuredPageAds = pageContentModel.getFeaturedPageAds();
        if (featuredPageAds != null) {

            // Keys are chosen by device; for example, on a phone the anchor tag is read from
            // "mobile_android_anchor_ad_tag". A missing key leaves that tag null, and a null map
            // sets none of the four featured tags.
            String anchorKey = isTablet ? "tablet_android_anchor_ad_tag" : "mobile_android_anchor_ad_tag";
            String listingKey1 = isTablet ? "tablet_android_listing_ad_tag_1" : "mobile_android_listing_ad_tag_1";
            String listingKey2 = isTablet ? "tablet_android_listing_ad_tag_2" : "mobile_android_listing_ad_tag_2";
            String listingKey3 = isTablet ? "tablet_android_listing_ad_tag_3" : "mobile_android_listing_ad_tag_3";

            pageContent.setFeaturedAnchorAdTag(featuredPageAds.get(anchorKey));
            pageContent.setFeaturedListingAdTag1(featuredPageAds.get(listingKey1));
            pageContent.setFeaturedListingAdTag2(featuredPageAds.get(listingKey2));
            pageContent.setFeaturedListingAdTag3(featuredPageAds.get(listingKey3));
        }


        SectionModelMapper sectionModelMapper = new SectionModelMapper(isTablet, resouces);
        pageContent.setSections(sectionModelMapper.transform(pageContentModel.getSections()));

        FeedModelMapper feedModelMapper = new FeedModelMapper();
        pageContent.setCarouselItems(feedModelMapper.transform(pageContentModel.getCarouselItems()));

        List<SectionModel.PinnedItemModel> pinnedItemModels = pageContentModel.getPinnedItems();

        // Pinned items are mapped one by one in a loop, and a null list leaves pinned items unset
        // instead of setting an empty list.
        if (pinnedItemModels != null) {
            List<Section.PinnedItem> pinnedItems = new ArrayList<>();
            PinnedItemModelMapper pinnedItemModelMapper = new PinnedItemModelMapper();
            for (SectionModel.PinnedItemModel pinnedItemModel : pinnedItemModels) {
                pinnedItems.add(pinnedItemModelMapper.transform(pinnedItemModel));
            }
            pageContent.setPinnedItems(pinnedItems);
        }

        return pageContent;
    }
}

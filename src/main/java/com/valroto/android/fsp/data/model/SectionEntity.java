/*
 * Mirrors a page section and everything nested in it: sport, competitions, feeds, shows, images,
 * pinned items and sub-pages, plus ad tags by device and placement. Sub-pages hold their own lists
 * of SectionEntity, so the tree is recursive, and code walking it must not assume a fixed depth.
 * Every nested class is Serializable, since Java serialization needs each object in the graph to
 * be serializable when a section is written out. These classes offer getters only, with no
 * setters.
 */
package com.valroto.android.fsp.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * One section of a page as the API sends it (snake_case keys through FspJsonConverter, e.g.
 * "display_format", "sub_type", "pinned_items", "mobile_android_listing_ad_tag_1"). Serializable
 * like its subclasses CompetitionEntity and ShowEntity.
 */
public class SectionEntity implements Serializable {

    private int id;
    private String name;
    /**
     * Display format, type and sub type are raw text; nothing here checks them against a fixed set
     * of values.
     */
    private String displayFormat;
    private String type;
    private String subType;

    /**
     * Ad tags come in anchor, listing and interstitial kinds, each split into mobile and tablet;
     * any tag the section lacks stays null, as no field has an initializer.
     */
    private String mobileAndroidAnchorAdTag;
    private String tabletAndroidAnchorAdTag;
    /**
     * The underscore before the digit is part of the field name, so that it matches the key suffix
     * _1; renaming the field changes which key fills it.
     */
    private String mobileAndroidListingAdTag_1;
    private String mobileAndroidListingAdTag_2;
    private String mobileAndroidListingAdTag_3;
    private String tabletAndroidListingAdTag_1;
    private String tabletAndroidListingAdTag_2;
    private String tabletAndroidListingAdTag_3;
    private String mobileAndroidInterstitialSportAdTag;
    private String tabletAndroidInterstitialSportAdTag;

    private SportEntity sport;
    /**
     * The element types are the subclasses, so each item keeps the extra fields of a competition
     * or a show.
     */
    private List<CompetitionEntity> competitions;
    private List<FeedEntity> feeds;
    private List<ShowEntity> shows;
    private List<SectionImageEntity> images;
    private List<PinnedItemEntity> pinnedItems;
    private List<SubPageEntity> subpages;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayFormat() {
        return displayFormat;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public String getMobileAndroidAnchorAdTag() {
        return mobileAndroidAnchorAdTag;
    }

    public String getTabletAndroidAnchorAdTag() {
        return tabletAndroidAnchorAdTag;
    }

    public String getMobileAndroidListingAdTag_1() {
        return mobileAndroidListingAdTag_1;
    }

    public String getMobileAndroidListingAdTag_2() {
        return mobileAndroidListingAdTag_2;
    }

    public String getMobileAndroidListingAdTag_3() {
        return mobileAndroidListingAdTag_3;
    }

    public String getTabletAndroidListingAdTag_1() {
        return tabletAndroidListingAdTag_1;
    }

    public String getTabletAndroidListingAdTag_2() {
        return tabletAndroidListingAdTag_2;
    }

    public String getTabletAndroidListingAdTag_3() {
        return tabletAndroidListingAdTag_3;
    }

    public String getMobileAndroidInterstitialSportAdTag() {
        return mobileAndroidInterstitialSportAdTag;
    }

    public String getTabletAndroidInterstitialSportAdTag() {
        return tabletAndroidInterstitialSportAdTag;
    }

    /**
     * Null when the section carries no sport; no default object is created.
     */
    public SportEntity getSport() {
        return sport;
    }

    public List<CompetitionEntity> getCompetitions() {
        return competitions;
    }

    public List<FeedEntity> getFeeds() {
        return feeds;
    }

    public List<ShowEntity> getShows() {
        return shows;
    }

    public List<SectionImageEntity> getImages() {
        return images;
    }

    public List<PinnedItemEntity> getPinnedItems() {
        return pinnedItems;
    }

    public List<SubPageEntity> getSubpages() {
        return subpages;
    }

    /**
     * A tab of a competition or show page, holding its own sections.
     */
    public static class SubPageEntity implements Serializable {
        private int id;
        private String name;
        private List<SectionEntity> sections;
        /**
         * A sub-page holds only a mobile anchor ad tag; it has no tablet, listing or interstitial
         * tags.
         */
        private String mobileAndroidAnchorAdTag;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<SectionEntity> getSections() {
            return sections;
        }

        public String getMobileAndroidAnchorAdTag() {
            return mobileAndroidAnchorAdTag;
        }
    }

    /**
     * A pinned entry: the guid of a pinned feed item, or a banner whose content is in item_data.
     */
    public static class PinnedItemEntity implements Serializable {
        private String guid;
        /**
         * Either the guid or itemData carries the content of the pin, so code reading a pin should
         * check both for null.
         */
        private String feedType;
        private ItemEntity itemData;

        public String getGuid() {
            return guid;
        }

        public String getFeedType() {
            return feedType;
        }

        public ItemEntity getItemData() {
            return itemData;
        }
    }

    /**
     * Banner content of a pinned item. The dates stay text, as the API sends them.
     */
    public static class ItemEntity implements Serializable {
        private String title;
        private String subtitle;
        private String webLink;
        private String deepLink;
        /**
         * A boxed Boolean, so null means the key was absent and is different from false; unboxing
         * a null value into a boolean throws NullPointerException.
         */
        private Boolean appOnly;
        /**
         * Nothing here parses these dates, so a malformed value fails only where a caller parses
         * it.
         */
        private String availableAt;
        private String expiredAt;
        /**
         * Uses the same SectionImageEntity as a section, so a banner picks its image by the same
         * name field.
         */
        private List<SectionImageEntity> images;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getWebLink() {
            return webLink;
        }

        public String getDeepLink() {
            return deepLink;
        }

        public Boolean getAppOnly() {
            return appOnly;
        }

        public String getAvailableAt() {
            return availableAt;
        }

        public String getExpiredAt() {
            return expiredAt;
        }

        public List<SectionImageEntity> getImages() {
            return images;
        }
    }
}

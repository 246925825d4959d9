/*
 * Describes one section of a page as a tree that can nest: a section holds subpages, and each
 * subpage holds its own list of sections, so the same class appears at every level. Besides its
 * lists of competitions, feeds, shows, images and pinned items, it carries each ad tag twice, once
 * for phones and once for tablets, with three numbered listing slots for each device. It is a
 * plain holder: every list and tag stays null until its setter is called, and nothing here
 * validates the values or picks among them.
 */
package com.valroto.android.fsp.domain.model;

import java.util.List;

/**
 * A section of a page, with its feeds, nested competitions and shows, images, pinned items and
 * subpages. The ad tags come per device type; the presentation mapper picks one.
 */
public class SectionModel {

    /**
     * The section's own id and name; each subpage carries a separate id and name of its own.
     */
    private int id;
    private String name;
    /**
     * displayFormat, type and subType are free strings stored as given. No set of allowed values
     * is enforced here, so comparisons made elsewhere depend on the exact spelling the feed sends.
     */
    private String displayFormat;
    private String type;
    private String subType;
    /**
     * Stored as given and never derived from the competitions or shows below.
     */
    private String sportName;
    /**
     * Ad tags come in mobile and tablet pairs: each mobile field has a tablet twin, so adding a
     * placement means adding both fields and both pairs of accessors.
     */
    private String mobileAndroidAnchorAdTag;
    private String tabletAndroidAnchorAdTag;
    /**
     * There are three listing slots per device, numbered 1 to 3 in the field name. Each slot is
     * set on its own, so any one of them can be null while the others are filled.
     */
    private String mobileAndroidListingAdTag_1;
    private String mobileAndroidListingAdTag_2;
    private String mobileAndroidListingAdTag_3;
    private String tabletAndroidListingAdTag_1;
    private String tabletAndroidListingAdTag_2;
    private String tabletAndroidListingAdTag_3;
    /**
     * The interstitial tag is the only one named for sport; like the anchor and listing tags, it
     * has a tablet twin.
     */
    private String mobileAndroidInterstitialSportAdTag;
    private String tabletAndroidInterstitialSportAdTag;
    /**
     * Competitions, feeds and shows are separate lists. Any of them stays null when it is never
     * set, so readers must check each one before iterating.
     */
    private List<CompetitionModel> competitions;
    private List<FeedModel> feeds;
    private List<ShowModel> shows;
    /**
     * Section images and pinned item images share the SectionImageModel type, so the same image
     * handling fits both.
     */
    private List<SectionImageModel> images;
    private List<PinnedItemModel> pinnedItems;
    /**
     * Each subpage holds SectionModel objects again, so walking this list and the subpages'
     * sections reaches every nested section; the depth of nesting is not limited here.
     */
    private List<SubPageModel> subpages;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayFormat() {
        return displayFormat;
    }

    public void setDisplayFormat(String displayFormat) {
        this.displayFormat = displayFormat;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public String getMobileAndroidAnchorAdTag() {
        return mobileAndroidAnchorAdTag;
    }

    public void setMobileAndroidAnchorAdTag(String mobileAndroidAnchorAdTag) {
        this.mobileAndroidAnchorAdTag = mobileAndroidAnchorAdTag;
    }

    public String getTabletAndroidAnchorAdTag() {
        return tabletAndroidAnchorAdTag;
    }

    public void setTabletAndroidAnchorAdTag(String tabletAndroidAnchorAdTag) {
        this.tabletAndroidAnchorAdTag = tabletAndroidAnchorAdTag;
    }

    public String getMobileAndroidListingAdTag_1() {
        return mobileAndroidListingAdTag_1;
    }

    public void setMobileAndroidListingAdTag_1(String mobileAndroidListingAdTag_1) {
        this.mobileAndroidListingAdTag_1 = mobileAndroidListingAdTag_1;
    }

    public String getMobileAndroidListingAdTag_2() {
        return mobileAndroidListingAdTag_2;
    }

    public void setMobileAndroidListingAdTag_2(String mobileAndroidListingAdTag_2) {
        this.mobileAndroidListingAdTag_2 = mobileAndroidListingAdTag_2;
    }

    public String getMobileAndroidListingAdTag_3() {
        return mobileAndroidListingAdTag_3;
    }

    public void setMobileAndroidListingAdTag_3(String mobileAndroidListingAdTag_3) {
        this.mobileAndroidListingAdTag_3 = mobileAndroidListingAdTag_3;
    }

    public String getTabletAndroidListingAdTag_1() {
        return tabletAndroidListingAdTag_1;
    }

    public void setTabletAndroidListingAdTag_1(String tabletAndroidListingAdTag_1) {
        this.tabletAndroidListingAdTag_1 = tabletAndroidListingAdTag_1;
    }

    public String getTabletAndroidListingAdTag_2() {
        return tabletAndroidListingAdTag_2;
    }

    public void setTabletAndroidListingAdTag_2(String tabletAndroidListingAdTag_2) {
        this.tabletAndroidListingAdTag_2 = tabletAndroidListingAdTag_2;
    }

    public String getTabletAndroidListingAdTag_3() {
        return tabletAndroidListingAdTag_3;
    }

    public void setTabletAndroidListingAdTag_3(String tabletAndroidListingAdTag_3) {
        this.tabletAndroidListingAdTag_3 = tabletAndroidListingAdTag_3;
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

    public List<CompetitionModel> getCompetitions() {
        return competitions;
    }

    public void setCompetitions(List<CompetitionModel> competitions) {
        this.competitions = competitions;
    }

    public List<FeedModel> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<FeedModel> feeds) {
        this.feeds = feeds;
    }

    public List<ShowModel> getShows() {
        return shows;
    }

    public void setShows(List<ShowModel> shows) {
        this.shows = shows;
    }

    public List<SectionImageModel> getImages() {
        return images;
    }

    public void setImages(List<SectionImageModel> images) {
        this.images = images;
    }

    public List<PinnedItemModel> getPinnedItems() {
        return pinnedItems;
    }

    public void setPinnedItems(List<PinnedItemModel> pinnedItems) {
        this.pinnedItems = pinnedItems;
    }

    public List<SubPageModel> getSubpages() {
        return subpages;
    }

    public void setSubpages(List<SubPageModel> subpages) {
        this.subpages = subpages;
    }

    /**
     * A tab of a competition or show, with its own sections.
     */
    public static class SubPageModel {

        private int id;
        private String name;
        /**
         * Holds full SectionModel objects, which can hold subpages of their own, so the tree
         * alternates section, subpage, section.
         */
        private List<SectionModel> sections;
        /**
         * Only the mobile anchor tag exists at this level: a subpage has no tablet twin and no
         * listing or interstitial tags.
         */
        private String mobileAndroidAnchorAdTag;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SectionModel> getSections() {
            return sections;
        }

        public void setSections(List<SectionModel> sections) {
            this.sections = sections;
        }

        public String getMobileAndroidAnchorAdTag() {
            return mobileAndroidAnchorAdTag;
        }

        public void setMobileAndroidAnchorAdTag(String mobileAndroidAnchorAdTag) {
            this.mobileAndroidAnchorAdTag = mobileAndroidAnchorAdTag;
        }
    }

    /**
     * A pinned feed item (by guid) or banner.
     */
    public static class PinnedItemModel {

        /**
         * Names a pinned feed item by guid; a banner is described instead by the title, subtitle,
         * links and images below.
         */
        private String guid;
        private String feedType;
        /**
         * Plain display strings, stored without length or null checks.
         */
        private String title;
        private String subtitle;
        /**
         * Both a web link and a deep link are kept; the code that reads them decides which one is
         * opened.
         */
        private String webLink;
        private String deepLink;
        /**
         * A boxed Boolean, so it has three states: true, false, and null when the field was never
         * set. Unboxing it directly into a boolean throws NullPointerException on null.
         */
        private Boolean appOnly;
        /**
         * availableAt and expiredAt are kept as raw strings, not parsed times, so comparing them
         * with the clock needs a parse first that handles a null or malformed value.
         */
        private String availableAt;
        private String expiredAt;
        private List<SectionImageModel> images;

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public String getFeedType() {
            return feedType;
        }

        public void setFeedType(String feedType) {
            this.feedType = feedType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getWebLink() {
            return webLink;
        }

        public void setWebLink(String webLink) {
            this.webLink = webLink;
        }

        public String getDeepLink() {
            return deepLink;
        }

        public void setDeepLink(String deepLink) {
            this.deepLink = deepLink;
        }

        public Boolean getAppOnly() {
            return appOnly;
        }

        public void setAppOnly(Boolean appOnly) {
            this.appOnly = appOnly;
        }

        public String getAvailableAt() {
            return availableAt;
        }

        public void setAvailableAt(String availableAt) {
            this.availableAt = availableAt;
        }

        public String getExpiredAt() {
            return expiredAt;
        }

        public void setExpiredAt(String expiredAt) {
            this.expiredAt = expiredAt;
        }

        public List<SectionImageModel> getImages() {
            return images;
        }

        public void setImages(List<SectionImageModel> images) {
            this.images = images;
        }
    }
}

/*
 * Serializable model of one page section and the nested types it needs: subpages, pinned items
 * and, through subclasses, competitions and shows. Lists of child sections, feeds and images are
 * stored as set and may be null. The display getters are the details cover hooks, and Competition
 * and Show override the time label. SubPage turns its sections' feeds back into FeedEntity lists,
 * through FeedModelMapper and then FeedEntityMapper, keyed by section id, or by the subpage's own
 * id for feeds typed "MPX".
 */
package com.valroto.android.fsp.presentation.model;

import com.valroto.android.fsp.data.model.FeedEntity;
import com.valroto.android.fsp.domain.mapper.FeedEntityMapper;
import com.valroto.android.fsp.presentation.mapper.FeedModelMapper;
import com.valroto.android.fsp.presentation.util.PresentationUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A section of a page: its feeds, nested competitions and shows, images, pinned items, subpages
 * and the ad tags already chosen for the device. Serializable, so it can travel in fragment
 * arguments; everything it holds is serializable too.
 */
public class Section implements Serializable {

    /**
     * Plain int id; SubPage.extractFeedUrlMap uses its decimal string as the map key.
     */
    private int id;
    private String name;
    private String displayFormat;
    private String type;
    private String subType;
    private String sportName;

    /**
     * Ad tags are kept as plain strings; nothing here picks or validates them.
     */
    private String anchorAdTag;
    private String listingAdTag_1;
    private String listingAdTag_2;
    private String listingAdTag_3;
    private String interstitialSportAdTag;

    /**
     * Each list holds whatever was set, possibly null; no getter creates an empty one.
     */
    private List<Competition> competitions;
    private List<Feed> feeds;
    private List<Show> shows;
    private List<SectionImage> images;
    private List<PinnedItem> pinnedItems;
    private List<SubPage> subpages;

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

    public String getAnchorAdTag() {
        return anchorAdTag;
    }

    public void setAnchorAdTag(String anchorAdTag) {
        this.anchorAdTag = anchorAdTag;
    }

    public String getListingAdTag_1() {
        return listingAdTag_1;
    }

    public void setListingAdTag_1(String listingAdTag_1) {
        this.listingAdTag_1 = listingAdTag_1;
    }

    public String getListingAdTag_2() {
        return listingAdTag_2;
    }

    public void setListingAdTag_2(String listingAdTag_2) {
        this.listingAdTag_2 = listingAdTag_2;
    }

    public String getListingAdTag_3() {
        return listingAdTag_3;
    }

    public void setListingAdTag_3(String listingAdTag_3) {
        this.listingAdTag_3 = listingAdTag_3;
    }

    public String getInterstitialSportAdTag() {
        return interstitialSportAdTag;
    }

    public void setInterstitialSportAdTag(String interstitialSportAdTag) {
        this.interstitialSportAdTag = interstitialSportAdTag;
    }

    public List<Competition> getCompetitions() {
        return competitions;
    }

    public void setCompetitions(List<Competition> competitions) {
        this.competitions = competitions;
    }

    public List<Feed> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<Feed> feeds) {
        this.feeds = feeds;
    }

    public List<Show> getShows() {
        return shows;
    }

    public void setShows(List<Show> shows) {
        this.shows = shows;
    }

    public List<SectionImage> getImages() {
        return images;
    }

    public void setImages(List<SectionImage> images) {
        this.images = images;
    }

    public List<PinnedItem> getPinnedItems() {
        return pinnedItems;
    }

    public void setPinnedItems(List<PinnedItem> pinnedItems) {
        this.pinnedItems = pinnedItems;
    }

    public List<SubPage> getSubpages() {
        return subpages;
    }

    public void setSubpages(List<SubPage> subpages) {
        this.subpages = subpages;
    }

    /**
     * Title shown on the details cover.
     */
    public String getDisplayName() {
        // Same value as getName; the shown subclasses keep it and only change the time label.
        return name;
    }

    /**
     * Category label shown on the details cover: the sport name.
     */
    public String getDisplayCategory() {
        return sportName;
    }

    /**
     * Time label shown on the details cover; a plain section has none.
     */
    public String getDisplayTime() {
        return null;
    }

    /**
     * Url of the first image whose name equals imageName, or null.
     */
    public String getImageUrlByName(String imageName) {
        // Delegates the lookup to PresentationUtils with this section's images, which may be null.
        return PresentationUtils.getSectionImageByType(images, imageName);
    }

    /**
     * A tab of a competition or show page. Its sections decide what the tab lists.
     */
    public static class SubPage implements Serializable {

        /**
         * Also the key of the MPX reference map and category, written as a decimal string.
         */
        private int id;
        private String name;
        /**
         * Child sections of the tab; every extract method reads them and treats a null list as
         * empty.
         */
        private List<Section> sections;
        private String mobileAnchorAdTag;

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

        public List<Section> getSections() {
            return sections;
        }

        public void setSections(List<Section> sections) {
            this.sections = sections;
        }

        public String getMobileAnchorAdTag() {
            return mobileAnchorAdTag;
        }

        public void setMobileAnchorAdTag(String mobileAnchorAdTag) {
            this.mobileAnchorAdTag = mobileAnchorAdTag;
        }

        /**
         * Maps each section id, as a string, to its feeds converted back to FeedEntity, the same
         * keys the categories of SectionDetailsFeedSubpageConverter carry.
         */
        public Map<String, List<FeedEntity>> extractFeedUrlMap() {
            // Two reverse steps are chained: Feed models go through FeedModelMapper, then that
            // result goes through FeedEntityMapper into FeedEntity objects.
            FeedModelMapper feedModelMapper = new FeedModelMapper();
            FeedEntityMapper feedEntityMapper = new FeedEntityMapper();
            // A HashMap, so key order is not kept; callers must look entries up by id rather than
            // iterate in section order.
            Map<String, List<FeedEntity>> map = new HashMap<>();
            if (sections != null) {
                for (Section section : sections) {
                    // Null sections are skipped so a gap in the list does not end the whole
                    // conversion with a NullPointerException.
                    if (section == null) {
                        continue;
                    }
                    // A later section with the same id replaces the earlier entry; e.g. section id
                    // 42 is stored under "42". The feeds list is passed as is, even when null.
                    map.put(String.valueOf(section.getId()),
                            feedEntityMapper.reverseTransform(feedModelMapper.reverseTransform(section.getFeeds())));
                }
            }
            return map;
        }

        /**
         * The category that the media of the subpage's MPX feeds load into. Its id is the key of
         * extractMpxReferenceFeeds.
         */
        public FspCategory extractMpxReferenceFeedCategory(String categoryName) {
            // The third argument is passed as null; the id is this subpage's id as a string, so
            // e.g. subpage 7 yields a category with id "7".
            return new FspCategory(getMpxReferenceKey(), categoryName, null);
        }

        /**
         * The MPX feeds of all sections of this subpage (the media that go with fixtures, rounds
         * or draws), under the key of extractMpxReferenceFeedCategory.
         */
        public Map<String, List<FeedEntity>> extractMpxReferenceFeeds() {
            // Collects feeds across all sections into one flat list, keeping section order and
            // then feed order.
            List<Feed> mpxFeeds = new ArrayList<>();
            if (sections != null) {
                for (Section section : sections) {
                    // Sections that are null or have no feeds add nothing.
                    if (section == null || section.getFeeds() == null) {
                        continue;
                    }
                    for (Feed feed : section.getFeeds()) {
                        // The type match ignores case, so "mpx" and "MPX" both count; a feed with
                        // a null type is left out because equalsIgnoreCase(null) is false.
                        if (feed != null && "MPX".equalsIgnoreCase(feed.getType())) {
                            mpxFeeds.add(feed);
                        }
                    }
                }
            }
            Map<String, List<FeedEntity>> map = new HashMap<>();
            // The key is put even when no feed matched, so the map always has exactly one entry.
            map.put(getMpxReferenceKey(),
                    new FeedEntityMapper().reverseTransform(new FeedModelMapper().reverseTransform(mpxFeeds)));
            return map;
        }

        private String getMpxReferenceKey() {
            // Decimal form of the subpage id, e.g. 7 gives "7"; both MPX methods use it, so the
            // category id and the map key always match.
            return String.valueOf(id);
        }
    }

    /**
     * An item pinned to the top of a listing: either an MPX media, by guid, or a banner that
     * opens a deep link.
     */
    public static class PinnedItem implements Serializable {

        private static final String FEED_TYPE_BANNER = "Banner";

        private String guid;
        private String feedType;
        private String title;
        private String subtitle;
        /**
         * Kept beside the deep link; only the deep link has a getter in this class.
         */
        private String webLink;
        private String deepLink;
        /**
         * Boxed Boolean, so an unset value stays null rather than false.
         */
        private Boolean appOnly;
        /**
         * Availability window kept as raw strings; nothing here parses or checks them.
         */
        private String availableAt;
        private String expiredAt;
        private List<SectionImage> images;

        /**
         * Banners are the items whose feed type is "Banner" (any case); the others are MPX media.
         */
        public boolean isBannerType() {
            // Compared from the constant side, so a null feed type gives false and the item counts
            // as an MPX media.
            return FEED_TYPE_BANNER.equalsIgnoreCase(feedType);
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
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


        public void setWebLink(String webLink) {
            this.webLink = webLink;
        }

        public String getDeepLink() {
            return deepLink;
        }

        public void setDeepLink(String deepLink) {
            this.deepLink = deepLink;
        }


        public void setAppOnly(Boolean appOnly) {
            this.appOnly = appOnly;
        }


        public void setAvailableAt(String availableAt) {
            this.availableAt = availableAt;
        }


        public void setExpiredAt(String expiredAt) {
            this.expiredAt = expiredAt;
        }

        public List<SectionImage> getImages() {
            return images;
        }

        public void setImages(List<SectionImage> images) {
            this.images = images;
        }
    }
}

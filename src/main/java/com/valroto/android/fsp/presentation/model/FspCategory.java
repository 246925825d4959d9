/*
 * Category with app display settings: a type, ad placements (a map of listing ads keyed by integer
 * plus anchor and tablet mid-section ads), pinned GUIDs and banners, a screen name and a display
 * format. Constructors take a numeric or string id, or generate a random one.
 */
package com.valroto.android.fsp.presentation.model;

import com.garderio.media.common.presentation.model.Category;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FspCategory extends Category implements Serializable {

    private String type;
    private Map<Integer, Advertisement> listingAdTagMap;
    private Advertisement sectionAnchorAd;
    private Advertisement tabletMidSectionAd;
    private List<String> pinnedMpxGuids;
    private List<Section.PinnedItem> pinnedBanners;
    private String screenName;
    private String displayFormat;

    /**
     * A numeric id is stored as its decimal string, so 12 and "12" give the same id.
     */
    public FspCategory(int id, String name, String type) {
        this(String.valueOf(id), name, type);
    }

    public FspCategory(String id, String name, String type) {
        super(id, name);
        this.type = type;
    }

    /**
     * Each call gets a fresh random UUID as its id, so two categories built this way with the same
     * name still have different ids.
     */
    public FspCategory(String name, String type) {
        super(getRandomId(), name);
        this.type = type;
    }

    private static String getRandomId() {
        return UUID.randomUUID().toString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<Integer, Advertisement> getListingAdTagMap() {
        return listingAdTagMap;
    }

    public void setListingAdTagMap(Map<Integer, Advertisement> listingAdTagMap) {
        this.listingAdTagMap = listingAdTagMap;
    }

    public Advertisement getSectionAnchorAd() {
        return sectionAnchorAd;
    }

    public void setSectionAnchorAd(Advertisement sectionAnchorAd) {
        this.sectionAnchorAd = sectionAnchorAd;
    }

    public Advertisement getTabletMidSectionAd() {
        return tabletMidSectionAd;
    }

    public void setTabletMidSectionAd(Advertisement tabletMidSectionAd) {
        this.tabletMidSectionAd = tabletMidSectionAd;
    }

    public List<String> getPinnedMpxGuids() {
        return pinnedMpxGuids;
    }

    public void setPinnedMpxGuids(List<String> pinnedMpxGuids) {
        this.pinnedMpxGuids = pinnedMpxGuids;
    }

    public List<Section.PinnedItem> getPinnedBanners() {
        return pinnedBanners;
    }

    public void setPinnedBanners(List<Section.PinnedItem> pinnedBanners) {
        this.pinnedBanners = pinnedBanners;
    }

    /**
     * Falls back to the category name only when no screen name was set or it was set to null; an
     * empty string is returned as it is.
     */
    public String getScreenName() {
        return screenName == null ? getName() : screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getDisplayFormat() {
        return displayFormat;
    }

    public void setDisplayFormat(String displayFormat) {
        this.displayFormat = displayFormat;
    }
}

/*
 * Extends the library MediaModel with a GUID, feed URL, category screen name and a weakly held
 * cache key, and sorts an item against a caller-supplied time into on demand, ongoing or upcoming.
 * Subclasses supply the available date, expiration date and live flag that these three checks
 * read.
 */
package com.valroto.android.fsp.domain.model;

import com.valroto.android.fsp.domain.util.SerializableWeakReference;
import com.garderio.media.domain.models.MediaModel;

public abstract class FspBaseMediaModel extends MediaModel {

    private String guid;
    private String feedUrl;
    private SerializableWeakReference cacheKey;
    private String categoryScreenName;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    /**
     * Returns null both when no key was ever set and when the weakly held key has been garbage
     * collected.
     */
    public Object getCacheKey() {
        SerializableWeakReference cacheKey = this.cacheKey;
        return cacheKey == null ? null : cacheKey.get();
    }

    public void setCacheKey(Object cacheKey) {
        this.cacheKey = new SerializableWeakReference(cacheKey);
    }

    public String getCategoryScreenName() {
        return categoryScreenName;
    }

    public void setCategoryScreenName(String categoryScreenName) {
        this.categoryScreenName = categoryScreenName;
    }

    /**
     * With availableDate 100 and currentTime 100, a non-live item counts as on demand, while
     * isUpcoming needs availableDate greater than currentTime, so the two never both hold.
     */
    public boolean isOnDemand(long currentTime) {
        return !isLive() && getAvailableDate() <= currentTime;
    }

    public boolean isOnGoing(long currentTime) {
        // The expiration bound is exclusive: with expirationDate 200, a live item is ongoing at
        // 199 but not at 200.
        return isLive() && getAvailableDate() <= currentTime && getExpirationDate() > currentTime;
    }

    public boolean isUpcoming(long currentTime) {
        return getAvailableDate() > currentTime;
    }

    public abstract long getAvailableDate();

    protected abstract long getExpirationDate();

    public abstract boolean isLive();
}

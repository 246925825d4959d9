/*
 * Extends the shared Media model with app fields (wrapped source data, feed URL, GUID, category)
 * and the rules that place an item on a live or on-demand timeline. Subclasses supply the category
 * path, the availability and expiry dates and the live flag. isOnDemand, isOnGoing and isUpcoming
 * compare these against a current time passed in by the caller. Equality and hashing follow the
 * GUID when one is set.
 */
package com.valroto.android.fsp.presentation.model;

import android.content.res.Resources;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.domain.util.SerializableWeakReference;
import com.garderio.media.common.presentation.model.Media;

public abstract class FspBaseMedia<T> extends Media {


    private static final String VALUE_MEDIA_NO_DESC = "no description";


    private T wrappedData;
    private String feedUrl;
    private String guid;
    private String categoryId;
    private String categoryScreenName;

    private SerializableWeakReference cacheKey;

    public T getWrappedData() {
        return wrappedData;
    }

    public void setWrappedData(T wrappedData) {
        this.wrappedData = wrappedData;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryPart(int index) {
        return getCategoryPart(index, true);
    }

    /**
     * Splits the default category on / and picks the part at index. With "sport/football/afl",
     * index 1 gives "football", and index 5 gives "sport" when fallbackToFirst is set or "" when
     * it is not; a null category gives "". The index must not be negative, since -1 passes the
     * bound check and then throws ArrayIndexOutOfBoundsException.
     */
    public String getCategoryPart(int index, boolean fallbackToFirst) {
        String[] parts = getCategoryParts();
        if (parts == null || parts.length == 0) {
            return "";
        }
        if (index < parts.length) {
            return parts[index];
        }
        if (fallbackToFirst) {
            return parts[0];
        } else {
            return "";
        }
    }

    /**
     * String.split drops trailing empty parts, so "sport/" yields a single part.
     */
    protected String[] getCategoryParts() {
        String category = getFullDefaultCategory();
        if (category != null) {
            return category.split("/");
        }
        return null;
    }

    public abstract String getFullDefaultCategory();

    /**
     * Null when setCacheKey was never called; otherwise whatever the wrapper's get returns.
     */
    public Object getCacheKey() {
        return cacheKey == null ? null : cacheKey.get();
    }

    public void setCacheKey(Object key) {
        this.cacheKey = new SerializableWeakReference(key);
    }

    abstract protected boolean isLive();

    public String getCategoryScreenName() {
        return categoryScreenName;
    }

    public void setCategoryScreenName(String categoryScreenName) {
        this.categoryScreenName = categoryScreenName;
    }

    public abstract String generateSharingUrl();
    public abstract String generateEmailSharingMessage(Resources res, String appStoreUrl);

    public String getMediaScreenName() {
        return getTitle();
    }

    public String getEmailSharingSubject(Resources res) {
        return res.getString(R.string.sharing_email_subject, getTitle(), res.getString(R.string.app_name));
    }

    /**
     * Replaces the no-description sentinel from the base class with ""; any other value, including
     * null, passes through.
     */
    @Override
    public String getDescription() {
        String description = super.getDescription();
        return VALUE_MEDIA_NO_DESC.equals(description) ? "" : description;
    }


    protected abstract long getExpirationDate();

    public String getFbCommentId() {
        return getGuid();
    }

    public abstract long getAvailableDate();

    /**
     * With available 1000 and expiry 5000, a live item at time 3000 is ongoing and at time 500 is
     * upcoming, while a non-live item at 3000 is on demand. A live item at 6000 matches none of
     * the three.
     */
    public boolean isOnDemand(long currentMiliseconds) {
        return !isLive() && getAvailableDate() <= currentMiliseconds;
    }

    public boolean isOnGoing(long currentMiliseconds) {
        return isLive() && getAvailableDate() <= currentMiliseconds && getExpirationDate() > currentMiliseconds;
    }

    public boolean isUpcoming(long currentMiliseconds) {
        return getAvailableDate() > currentMiliseconds;
    }

    public boolean isFree() {
        return true;
    }



    /**
     * When the other object is an FspBaseMedia with a GUID, equality is GUID equality alone;
     * otherwise the decision falls back to Media.equals.
     */
    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof FspBaseMedia) {
            String refGuid = ((FspBaseMedia) object).guid;
            if (refGuid != null) {
                return refGuid.equals(this.guid);
            }
        }
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        return this.guid != null ? this.guid.hashCode() : super.hashCode();
    }

}

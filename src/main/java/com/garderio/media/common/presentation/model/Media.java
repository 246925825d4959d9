/*
 * Mutable, serializable bean that views and players read. Besides plain accessors it derives a
 * default thumbnail URL and a formatted duration, and it defines identity by id. Episode and
 * Playlist inherit that identity, so an Episode and a Playlist with the same id compare equal.
 * Lists and maps are stored by reference exactly as passed to the setters.
 */
package com.garderio.media.common.presentation.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Presentation form of a media item. Two media are equal when their ids are equal; without an id
 * only the same instance is equal.
 */
public class Media implements Serializable {

    private String id;
    private String title;
    private String description;
    private String longDescription;
    private List<String> casts;
    /**
     * Length of the media in seconds.
     */
    private long duration;
    private List<Thumbnail> thumbnails;
    private List<MediaContent> contents;
    private HashMap<String, String> metadata;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public List<String> getCasts() {
        return casts;
    }

    public void setCasts(List<String> casts) {
        this.casts = casts;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public List<Thumbnail> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(List<Thumbnail> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public List<MediaContent> getContents() {
        return contents;
    }

    public void setContents(List<MediaContent> contents) {
        this.contents = contents;
    }

    public HashMap<String, String> getMetadata() {
        return metadata;
    }

    public void setMetadata(HashMap<String, String> metadata) {
        this.metadata = metadata;
    }

    /**
     * URL of the thumbnail marked as default, else of the first thumbnail; null when there is none.
     */
    public String getDefaultThumbnail() {
        if (thumbnails == null || thumbnails.isEmpty()) {
            return null;
        }
        // Null entries are skipped, and when several are marked the first in list order wins.
        for (Thumbnail thumbnail : thumbnails) {
            if (thumbnail != null && thumbnail.isDefault()) {
                return thumbnail.getUrl();
            }
        }
        // The fallback tries index 0 only, so a list [null, t] with no default gives null even
        // though t exists.
        Thumbnail first = thumbnails.get(0);
        return first != null ? first.getUrl() : null;
    }

    /**
     * The duration as "m:ss", or "h:mm:ss" from one hour on: 75 gives "1:15", 3725 "1:02:05".
     */
    public String getDurationText() {
        // For 3725: seconds 3725 % 60 = 5, minutes 62 % 60 = 2, hours 3725 / 3600 = 1.
        long seconds = duration % 60;
        long minutes = (duration / 60) % 60;
        long hours = duration / 3600;
        // Without hours the minutes are not padded: 3540 gives "59:00" and 0 gives "0:00".
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof Media)) return false;
        Media other = (Media) o;
        // A null id never equals another instance, not even one that also has a null id; the
        // identity hash below keeps hashCode consistent with that.
        return id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Setting the id after the media is in a HashSet moves its hash from the identity value to
        // the id's, leaving it under the old bucket.
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }
}

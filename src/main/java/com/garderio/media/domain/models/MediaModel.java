/*
 * Mutable bean with plain getters and setters and no validation; every field stays null or 0 until
 * set. Lists and maps are stored and returned as the same references, so edits made through a
 * getter change the model.
 */
package com.garderio.media.domain.models;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Domain form of a media item. Serializable, like FspBaseMediaModel's weak cache key, so every
 * field type must be serializable too.
 */
public class MediaModel implements Serializable {

    private String id;

    private String title;

    private String description;

    private long duration;

    /**
     * Declared as List, so serialization succeeds only if the list assigned is itself
     * serializable, such as an ArrayList of ThumbnailModel.
     */
    private List<ThumbnailModel> thumbnails;

    private List<MediaContentModel> contents;

    /**
     * Same rule as the lists: serializing needs a serializable Map, such as a HashMap.
     */
    private Map<String, String> metadata;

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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public List<ThumbnailModel> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(List<ThumbnailModel> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public List<MediaContentModel> getContents() {
        return contents;
    }

    public void setContents(List<MediaContentModel> contents) {
        this.contents = contents;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }
}

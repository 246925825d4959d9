/*
 * Data-layer bean that the episode and series entities extend. It holds id, name, description,
 * duration, images, renditions and a metadata map.
 */
package com.garderio.media.data.models;

import java.util.List;
import java.util.Map;

/**
 * One media item as read from a backend. Every field is null or 0 until set.
 */
public class MediaEntity {

    private String id;

    /**
     * Called name here, whereas the presentation Media calls the same idea title.
     */
    private String name;

    private String description;

    private long duration;

    /**
     * Both lists are stored by reference as passed, so later changes the caller makes to them show
     * here.
     */
    private List<ThumbnailEntity> thumbnails;

    private List<MediaContentEntity> contents;

    /**
     * A free-form key-value map, null until filled.
     */
    private Map<String, String> metadata;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public List<ThumbnailEntity> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(List<ThumbnailEntity> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public List<MediaContentEntity> getContents() {
        return contents;
    }

    public void setContents(List<MediaContentEntity> contents) {
        this.contents = contents;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }
}

/*
 * Serializable image record of a media. Media.getDefaultThumbnail scans a list of these for the
 * first one marked default and otherwise falls back to the first entry.
 */
package com.garderio.media.common.presentation.model;

import java.io.Serializable;

/**
 * One image of a media; width and height are in pixels as the feed gives them.
 */
public class Thumbnail implements Serializable {

    private String id;
    private String url;
    private int width;
    private int height;
    /**
     * Stays false until setDefault(true) is called. Nothing stops several thumbnails in one list
     * from being marked, in which case the earliest wins.
     */
    private boolean isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}

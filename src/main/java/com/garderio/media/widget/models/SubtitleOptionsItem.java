/*
 * Immutable: the title is fixed at construction and may be null, since the constructor does not
 * check it.
 */
package com.garderio.media.widget.models;

/**
 * One choice in the subtitle options list, such as "English".
 */
public class SubtitleOptionsItem {

    private final String title;

    public SubtitleOptionsItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Immutable: the title is fixed at construction and may be null, since the constructor does not
 * check it.
 */
package com.garderio.media.widget.models;

/**
 * A heading in the subtitle options list, such as "Language".
 */
public class SubtitleOptionsCategory {

    private final String title;

    public SubtitleOptionsCategory(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Mutable holder with a setter per field; URL and language code also have getters, and every field
 * stays null until set.
 */
package com.garderio.media.domain.models;

/**
 * One subtitle track: its URL, its language code and its format.
 */
public class SubtitleLinkModel {

    private String subtitleUrl;

    /**
     * Stored as given; no format is enforced.
     */
    private String langCode;

    private String subtitleType;

    public String getSubtitleUrl() {
        return subtitleUrl;
    }

    public void setSubtitleUrl(String subtitleUrl) {
        this.subtitleUrl = subtitleUrl;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setSubtitleType(String subtitleType) {
        this.subtitleType = subtitleType;
    }
}

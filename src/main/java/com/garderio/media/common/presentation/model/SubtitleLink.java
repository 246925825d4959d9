/*
 * Serializable pair of a subtitle file URL and its language code. It has plain accessors only and
 * no equals of its own, so it compares by identity.
 */
package com.garderio.media.common.presentation.model;

import java.io.Serializable;

/**
 * One subtitle track: its URL and language code.
 */
public class SubtitleLink implements Serializable {

    private String subUrl;
    /**
     * Stored exactly as given; no format of the code is checked.
     */
    private String langCode;

    public String getSubUrl() {
        return subUrl;
    }

    public void setSubUrl(String subUrl) {
        this.subUrl = subUrl;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }
}

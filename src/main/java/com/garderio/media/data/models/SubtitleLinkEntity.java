/*
 * Plain holder for one subtitle track: where to fetch it, its format tag and its language code.
 * Every field is null until set, and no setter checks its value.
 */
package com.garderio.media.data.models;

public class SubtitleLinkEntity {

    private String subUrl;

    private String subType;

    private String langCode;

    public String getSubUrl() {
        return subUrl;
    }

    public String getSubType() {
        return subType;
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

    public void setSubType(String subType) {
        this.subType = subType;
    }
}

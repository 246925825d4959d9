/*
 * Mutable holder of one edition's id, code, display name, language code and image address, with a
 * getter and a setter for each field and no logic.
 */
package com.valroto.android.fsp.data.model;

/**
 * A regional edition of the app, built by RegionServiceImpl from "/regions/editions.json". The
 * selected one is stored as JSON in the preferences.
 */
public class EditionEntity {

    /**
     * Being a primitive, the id reads as 0 when it is absent.
     */
    private int id;
    private String code;
    private String edition;
    private String languageCode;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

/*
 * Holds a category's id, name and type, which are fixed at construction because they have no
 * setters, plus a screen name that can be set later.
 */
package com.valroto.android.fsp.domain.model;

/**
 * A listing category: its id keys the feeds to read, its type is the section type (e.g.
 * "Clips Feed"), and its screen name is passed on to the listed media for analytics.
 */
public class FspCategoryModel {

    private String id;
    private String name;
    private String type;
    /**
     * The constructor does not set this, so it stays null until setScreenName is called.
     */
    private String screenName;

    public FspCategoryModel(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}

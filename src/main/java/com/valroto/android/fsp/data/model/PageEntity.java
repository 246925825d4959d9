/*
 * A mutable menu entry with an id, a name and a deep link, each with a getter and a setter.
 */
package com.valroto.android.fsp.data.model;

import java.io.Serializable;

/**
 * One entry of the side menu ("/menus_pages.json"). Serializable, since fragments carry it in
 * their arguments.
 */
public class PageEntity implements Serializable {

    /**
     * There is no serialVersionUID, so the JVM computes one from the class shape, and changing the
     * fields can stop an older serialized entry from being read.
     */
    private int id;
    private String name;
    private String deepLink;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }
}

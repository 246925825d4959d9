/*
 * Serializable record of one image: an id, a url and a name used to pick it; the id has only a
 * setter, so lookups go by name.
 */
package com.valroto.android.fsp.presentation.model;

import java.io.Serializable;

/**
 * An image of a section, show, competition or pinned item. The name tells the image's use, e.g.
 * "cover".
 */
public class SectionImage implements Serializable {

    private int id;
    private String url;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

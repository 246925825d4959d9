/*
 * A read-only image with an id, a URL and a name; the name, not its position in the list, tells
 * which image it is.
 */
package com.valroto.android.fsp.data.model;

import java.io.Serializable;

/**
 * A named image of a section ("flag", "landscape", "cover", "portrait").
 */
public class SectionImageEntity implements Serializable {

    private int id;
    private String url;
    private String name;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}

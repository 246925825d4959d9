/*
 * Holds one image of a section or a pinned item: an id, its url and a name, all set through
 * setters.
 */
package com.valroto.android.fsp.domain.model;

public class SectionImageModel {

    private int id;
    private String url;
    private String name;

    public int getId() {
        return id;
    }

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

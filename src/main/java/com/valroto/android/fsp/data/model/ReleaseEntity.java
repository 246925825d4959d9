/*
 * A read-only wrapper around one URL, Serializable so it can be held inside serialized entities.
 */
package com.valroto.android.fsp.data.model;

import java.io.Serializable;

/**
 * One MPX release of a content or thumbnail: the "url" that serves it.
 */
public class ReleaseEntity implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}

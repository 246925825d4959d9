/*
 * Stand-in for the thumbnail of a recommendation in the recommendations SDK (com.fentario.OBSDK):
 * the URL of its image.
 */
package com.fentario.OBSDK.Entities;

public class OBThumbnail {

    private final String url;

    public OBThumbnail(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Stand-in for the thumbnail of a recommendation in the recommendations SDK (com.outbrain.OBSDK):
 * the URL of its image.
 */
package com.outbrain.OBSDK.Entities;

public class OBThumbnail {

    private final String url;

    public OBThumbnail(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

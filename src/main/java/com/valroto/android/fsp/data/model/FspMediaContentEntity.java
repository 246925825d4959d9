/*
 * Extends the library media content with the list of releases that MPX content carries.
 */
package com.valroto.android.fsp.data.model;

import com.garderio.media.data.models.MediaContentEntity;

import java.util.List;

/**
 * A content item of an MPX media ("url", "format", "duration" in whole seconds, "releases"). When
 * releases are given, the first one's URL is the one played.
 */
public class FspMediaContentEntity extends MediaContentEntity {

    private List<ReleaseEntity> releases;

    /**
     * There is no initializer, so the list stays null until something assigns it.
     */
    public List<ReleaseEntity> getReleases() {
        return releases;
    }
}

/*
 * Adds MPX asset types and releases to the library thumbnail, with a setter only for the asset
 * types.
 */
package com.valroto.android.fsp.data.model;

import com.garderio.media.data.models.ThumbnailEntity;

import java.util.List;

/**
 * An MPX thumbnail with its "assetTypes" (e.g. "landscape") and optional releases.
 */
public class FspThumbnailEntity extends ThumbnailEntity {

    private List<String> assetTypes;
    private List<ReleaseEntity> releases;

    public List<String> getAssetTypes() {
        return assetTypes;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through the
     * getter.
     */
    public void setAssetTypes(List<String> assetTypes) {
        this.assetTypes = assetTypes;
    }

    public List<ReleaseEntity> getReleases() {
        return releases;
    }
}

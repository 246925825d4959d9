/*
 * Adds a list of asset types to the inherited thumbnail data, keeping the list reference it is
 * given.
 */
package com.valroto.android.fsp.domain.model;

import com.garderio.media.domain.models.ThumbnailModel;

import java.util.List;

/**
 * A thumbnail with the MPX asset types that tell what it shows (e.g. "landscape").
 */
public class FspThumbnailModel extends ThumbnailModel {

    /**
     * Null until setAssetTypes is called; the getter returns this same list, not a copy.
     */
    private List<String> assetTypes;

    public List<String> getAssetTypes() {
        return assetTypes;
    }

    public void setAssetTypes(List<String> assetTypes) {
        this.assetTypes = assetTypes;
    }
}

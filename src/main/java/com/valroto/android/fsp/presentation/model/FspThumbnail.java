/*
 * Thumbnail subclass that adds a list of asset type strings and a single type string; the list has
 * a getter and setter, while the type is only written in this class.
 */
package com.valroto.android.fsp.presentation.model;

import com.garderio.media.common.presentation.model.Thumbnail;

import java.util.List;

/**
 * A thumbnail that also carries its asset types (e.g. channel logo themes) and, for section
 * images turned into thumbnails, the image name as its type.
 */
public class FspThumbnail extends Thumbnail {

    private List<String> assetTypes;
    private String type;

    public List<String> getAssetTypes() {
        return assetTypes;
    }

    public void setAssetTypes(List<String> assetTypes) {
        this.assetTypes = assetTypes;
    }

    public void setType(String type) {
        this.type = type;
    }
}

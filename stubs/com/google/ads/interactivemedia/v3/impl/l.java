/*
 * Stand-in for the IMA SDK's own implementation of AdsRenderingSettings, which the app makes by
 * its class name (com.google.ads.interactivemedia.v3.impl.l). It keeps the settings.
 */
package com.google.ads.interactivemedia.v3.impl;

import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;

import java.util.List;

public class l implements AdsRenderingSettings {

    private List<String> mimeTypes;

    @Override
    public void setMimeTypes(List<String> mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    @Override
    public List<String> getMimeTypes() {
        return mimeTypes;
    }
}

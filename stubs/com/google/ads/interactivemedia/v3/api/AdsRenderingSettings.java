/*
 * Stand-in for the IMA SDK's AdsRenderingSettings: how ads are rendered; the AdsManager stand-in
 * plays the ad's media file of the first of these MIME types the ad offers. The app makes it as
 * the SDK's class com.google.ads.interactivemedia.v3.impl.l.
 */
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

/**
 * The stub holds only MIME types, while the SDK's settings also hold a bitrate.
 */
public interface AdsRenderingSettings {

    void setMimeTypes(List<String> mimeTypes);

    List<String> getMimeTypes();
}

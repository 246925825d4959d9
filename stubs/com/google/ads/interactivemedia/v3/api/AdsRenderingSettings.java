/*
 * Stand-in for the IMA SDK's AdsRenderingSettings: how ads would be rendered (the MIME types the
 * app's ad player takes). The app makes it as the SDK's class com.google.ads.interactivemedia.v3.impl.l.
 */
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

public interface AdsRenderingSettings {

    void setMimeTypes(List<String> mimeTypes);
}

/*
 * The result depends on the asset URI alone, with no network or device call; the params map is
 * never read, so it may be null or empty.
 */
package com.garderio.media.domain.interactors;

import java.util.Map;

/**
 * The device's Widevine DRM agent as DrmRegisterUseCaseImpl drives it. A DRM agent is part of the
 * device, and android.drm is absent under Robolectric, so this is a plain stand-in: it grants
 * rights for any named asset and answers with the return codes the use case reads (0 for
 * success), without contacting a licence server.
 */
public class WidevineDrm {

    /**
     * Success is 0 and the only failure code is -1.
     */
    public static final int RIGHTS_ACQUIRED = 0;
    public static final int ERROR_NO_ASSET = -1;

    /**
     * Returns RIGHTS_ACQUIRED for a non-empty asset URI, ERROR_NO_ASSET otherwise. The params
     * would go with the licence request; the stand-in sends none.
     */
    public int acquireRights(String assetUri, Map<String, String> drmParams) {
        // trim makes a URI of only whitespace, such as three spaces, count as missing too.
        if (assetUri == null || assetUri.trim().isEmpty()) {
            return ERROR_NO_ASSET;
        }
        return RIGHTS_ACQUIRED;
    }
}

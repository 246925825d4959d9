/*
 * Callers pass the asset URI and DRM parameters and learn the outcome through a listener rather
 * than a return value.
 */
package com.garderio.media.domain.interactors;

import java.util.Map;

/**
 * Acquires playback rights for a protected asset before it is played.
 */
public interface DrmRegisterUseCase {

    void acquireRights(String assetUri, Map<String, String> drmParams, OnDrmInfoRequestFinishedListener listener);

    /**
     * Reports only success or failure, with no error detail.
     */
    interface OnDrmInfoRequestFinishedListener {
        void onDrmInfoFinished(boolean success);
    }
}

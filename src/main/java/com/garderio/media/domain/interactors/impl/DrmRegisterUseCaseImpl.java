/*
 * Requests DRM rights for an asset inside a task handed to submitTask, then passes a success flag
 * to the listener through notifyCallback. Success means the WidevineDrm call returned 0.
 */
package com.garderio.media.domain.interactors.impl;

import com.garderio.media.domain.interactors.BaseInteractor;
import com.garderio.media.domain.interactors.DrmRegisterUseCase;
import com.garderio.media.domain.interactors.WidevineDrm;
import com.garderio.media.domain.utils.StringUtils;

import java.util.Map;
import java.util.concurrent.Executor;

public class DrmRegisterUseCaseImpl extends BaseInteractor implements DrmRegisterUseCase {

    private WidevineDrm widevineDrm;

    public DrmRegisterUseCaseImpl(WidevineDrm widevineDrm, Executor workerExecutor, Executor callbackExecutor) {
        super(workerExecutor, callbackExecutor);
        this.widevineDrm = widevineDrm;
    }

    @Override
    public void acquireRights(final String assetUri, final Map<String, String> drmParams, final OnDrmInfoRequestFinishedListener onDrmInfoRequestFinishedListener) {
        // When isNotEmpty rejects the URI, nothing is submitted and the listener is never called,
        // so a caller waiting on it gets no answer.
        if(StringUtils.isNotEmpty(assetUri)) {
            submitTask(new Runnable() {
                @Override
                public void run() {
                    // Any return value other than 0 counts as failure; drmParams is passed through
                    // unchanged.
                    boolean isSuccess = widevineDrm.acquireRights(assetUri, drmParams) == 0;
                    if(onDrmInfoRequestFinishedListener != null) {
                        // The final copy lets the anonymous Runnable capture the flag.
                        final boolean isSuccess2 = isSuccess;
                        notifyCallback(new Runnable() {
                            @Override
                            public void run() {
                                onDrmInfoRequestFinishedListener.onDrmInfoFinished(isSuccess2);
                            }
                        });
                    }
                }
            });
        }
    }
}

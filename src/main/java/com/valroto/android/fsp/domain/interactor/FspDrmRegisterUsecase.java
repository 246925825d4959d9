/*
 * Answers DRM rights requests without any task. acquireRights runs on the caller's thread, ignores
 * the map, and reports true to the listener only when the first string is non-empty; otherwise the
 * listener is never called.
 */
package com.valroto.android.fsp.domain.interactor;

import com.garderio.media.domain.interactors.BaseInteractor;
import com.garderio.media.domain.interactors.DrmRegisterUseCase;
import com.garderio.media.domain.utils.StringUtils;

import java.util.Map;
import java.util.concurrent.Executor;

public class FspDrmRegisterUsecase extends BaseInteractor implements DrmRegisterUseCase {

    public FspDrmRegisterUsecase(Executor workerThread, Executor mainThread) {
        super(workerThread, mainThread);
    }

    @Override
    public void acquireRights(String anyString, Map<String, String> stringStringMap, OnDrmInfoRequestFinishedListener listener) {
        if(StringUtils.isNotEmpty(anyString)){
            listener.onDrmInfoFinished(true);
        }
    }
}

/*
 * Wraps a MediaCallback and forwards listing results until detach sets a flag, after which they
 * are dropped. The wrapped callback stays referenced after detaching. It must be non-null for any
 * result delivered before then.
 */
package com.valroto.android.fsp.domain.interactor;

import com.valroto.android.fsp.domain.util.Detachable;
import com.garderio.media.domain.interactors.MediaListingUseCase;
import com.garderio.media.domain.models.MediaModel;

import java.util.List;

public class FspDetachableMediaCallback<T extends MediaModel> implements MediaListingUseCase.MediaCallback<T>, Detachable {
    private boolean isDetached = false;
    private MediaListingUseCase.MediaCallback<T> wrappedCallback;

    public FspDetachableMediaCallback(MediaListingUseCase.MediaCallback<T> cb) {
        wrappedCallback = cb;
    }

    @Override
    public void detach() {
        isDetached = true;
    }

    @Override
    public void onMediaListingLoaded(List<T> list, Exception e) {
        if (!isDetached) wrappedCallback.onMediaListingLoaded(list, e);
    }
}

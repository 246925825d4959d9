/*
 * Same pattern for media callbacks: registers detachable callbacks typed to a MediaModel subtype
 * and detaches them all together. add returns the callback it was given so registration can wrap
 * the argument in place.
 */
package com.valroto.android.fsp.domain.util;

import com.valroto.android.fsp.domain.interactor.FspDetachableMediaCallback;
import com.garderio.media.domain.models.MediaModel;

import java.util.ArrayList;
import java.util.List;

public class FspMediaCallbackList {

    private List<FspDetachableMediaCallback> allCallbacks = new ArrayList<>();

    public <T extends MediaModel> FspDetachableMediaCallback<T> add(FspDetachableMediaCallback<T> callback) {
        allCallbacks.add(callback);
        return callback;
    }

    public void detach() {
        for (FspDetachableMediaCallback callback : allCallbacks) {
            callback.detach();
        }
    }
}

/*
 * Gathers detachable data callbacks so an owner can detach all of them with one call. add returns
 * its argument, so a callback can be registered inline where it is handed over.
 */
package com.valroto.android.fsp.domain.util;

import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;

import java.util.ArrayList;
import java.util.List;

public class FspDataCallbackList {

    private List<FspDetachableDataCallback> allCallbacks = new ArrayList<>();

    public <T> FspDetachableDataCallback<T> add(FspDetachableDataCallback<T> callback) {
        allCallbacks.add(callback);
        return callback;
    }

    /**
     * The list is not cleared, so the callbacks stay referenced and a second call detaches each
     * one again.
     */
    public void detach() {
        for (FspDetachableDataCallback callback : allCallbacks) {
            callback.detach();
        }
    }
}

/*
 * Wraps an FspDataCallback so results can be cut off. Detach clears the wrapped reference, and
 * later onDataLoaded calls then do nothing.
 */
package com.valroto.android.fsp.domain.interactor;

import com.valroto.android.fsp.domain.util.Detachable;

public class FspDetachableDataCallback<T> implements FspDataCallback<T>, Detachable {
    private FspDataCallback<T> wrappedCb;

    public FspDetachableDataCallback(FspDataCallback<T> cb) {
        wrappedCb = cb;
    }

    @Override
    public void detach() {
        wrappedCb = null;
    }

    @Override
    public void onDataLoaded(T models, Exception e) {
        if (wrappedCb != null) wrappedCb.onDataLoaded(models,e);
    }
}

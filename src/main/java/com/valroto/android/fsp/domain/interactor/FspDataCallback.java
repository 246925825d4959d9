/*
 * Single callback carrying a loaded value or the exception that prevented it.
 */
package com.valroto.android.fsp.domain.interactor;

public interface FspDataCallback<T> {
    void onDataLoaded(T models, Exception e);
}

/*
 * Result callback whose success and failure hooks do nothing unless overridden.
 */
package com.valroto.android.fsp.data.util;

public abstract class BaseApiCallback<R> {
    public void success(R object) {};
    public void failure(Exception exception) {};
}

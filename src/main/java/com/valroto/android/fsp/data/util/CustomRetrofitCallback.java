/*
 * Adapts a Retrofit 1 Callback to a BaseApiCallback, dropping the HTTP Response on success and
 * passing the RetrofitError on as a plain Exception on failure.
 */
package com.valroto.android.fsp.data.util;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CustomRetrofitCallback<T> implements Callback<T> {

    private BaseApiCallback<T> baseCallback;

    public CustomRetrofitCallback(BaseApiCallback<T> baseCallback) {
        this.baseCallback = baseCallback;
    }

    @Override
    public void success(T t, Response response) {
        // With a null wrapped callback, results are discarded.
        if (baseCallback != null) {
            baseCallback.success(t);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (baseCallback != null) {
            baseCallback.failure(error);
        }
    }
}

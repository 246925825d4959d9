/*
 * Collects the single answer of an asynchronous callback and lets a test block on it. onDataLoaded
 * records the model, the error and whether it ran on the main looper, and sets done last. get and
 * error wait for done through AppTest.waitFor, assert the main-thread flag, then check the
 * recorded outcome. media adapts a media listing callback onto the same path.
 */
package com.valroto.android.fsp.data;

import com.garderio.media.domain.interactors.MediaListingUseCase;
import com.garderio.media.domain.models.MediaModel;
import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The one answer a use case gives through its callback (on the main looper), waited for with
 * AppTest.waitFor.
 */
public class Result<T> implements FspDataCallback<T> {

    /**
     * Set last in onDataLoaded, so model and error are already stored when the polling test sees
     * it turn true.
     */
    private boolean done;
    private boolean onMainThread;
    private T model;
    private Exception error;

    @Override
    public void onDataLoaded(T model, Exception e) {
        this.model = model;
        this.error = e;
        // Comparing loopers lets await fail when the answer was delivered on a pool thread.
        onMainThread = android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
        done = true;
    }

    private void await() throws Exception {
        AppTest.waitFor("the callback", () -> done);
        assertTrue("callback off the main thread", onMainThread);
    }

    /** The model of a successful answer. */
    public T get() throws Exception {
        await();
        if (error != null) {
            // The callback's exception becomes the cause, so its stack shows in the failure.
            throw new AssertionError("failed", error);
        }
        return model;
    }

    /** The error of a failed answer. */
    public Exception error() throws Exception {
        await();
        // A failed answer must carry no model as well as an error.
        assertNull(model);
        assertNotNull("no error", error);
        return error;
    }

    /** A media listing callback that fills a Result. */
    public static <M extends MediaModel> MediaListingUseCase.MediaCallback<M> media(final Result<List<M>> result) {
        return new MediaListingUseCase.MediaCallback<M>() {
            @Override
            public void onMediaListingLoaded(List<M> list, Exception e) {
                result.onDataLoaded(list, e);
            }
        };
    }
}

/*
 * Executor that posts every Runnable to a Handler bound to the main Looper. A task therefore runs
 * later on the main thread, even when execute is itself called there.
 */
package com.garderio.media.common.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs each task on the Android main thread, in the order given, by posting it to the main
 * looper. Use cases hand their results to it so callbacks can touch views.
 */
public class AndroidMainThreadExecutor implements Executor {

    /**
     * Bound to the main looper explicitly, so the executor may be created on any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        mainHandler.post(command);
    }
}

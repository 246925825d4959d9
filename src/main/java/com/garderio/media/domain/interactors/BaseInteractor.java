/*
 * Subclasses get two hand-off points instead of the raw executors, which stay private and fixed at
 * construction. Both methods only pass the Runnable on, so the executors given decide the
 * threading; with executors that run tasks on the calling thread, both work and callback happen
 * synchronously.
 */
package com.garderio.media.domain.interactors;

import java.util.concurrent.Executor;

/**
 * Base of the use cases: work goes to the worker executor through submitTask, and results go to
 * the callback executor (the main thread in the app) through notifyCallback.
 */
public abstract class BaseInteractor {

    private final Executor workerExecutor;
    private final Executor callbackExecutor;

    public BaseInteractor(Executor workerExecutor, Executor callbackExecutor) {
        this.workerExecutor = workerExecutor;
        this.callbackExecutor = callbackExecutor;
    }

    protected void submitTask(Runnable task) {
        workerExecutor.execute(task);
    }

    protected void notifyCallback(Runnable callback) {
        callbackExecutor.execute(callback);
    }
}

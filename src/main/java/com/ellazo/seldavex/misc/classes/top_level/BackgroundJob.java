/*
 * Runs one Callable on a private single-thread executor and hands its result to a ResultCallback
 * on the main thread. execute queues the work and then a second task that waits for it. Because
 * the executor has one thread, the waiter starts only after the work finishes. The executor shuts
 * down after delivery, so a later execute on the same instance is rejected by it.
 */
package com.ellazo.seldavex.misc.classes.top_level;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BackgroundJob {

    private final Handler mHandler;
    private final ExecutorService mExecutor;
    private final Callable<Object> mBackgroundCallback;

    public BackgroundJob(Callable<Object> backgroundCallback) {
        mExecutor = Executors.newSingleThreadExecutor();
        mHandler = new Handler(Looper.getMainLooper());
        mBackgroundCallback = backgroundCallback;
    }

    private void awaitAndPost(Future future, ResultCallback callback) {
        try {
            // If the callable threw, get raises ExecutionException, the trace is printed and the
            // callback never runs.
            Object item = future.get();
            // deliver the result on the main thread
            mHandler.post(() -> callback.accept(item));
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        } finally {
            // already queued tasks still run; the worker thread ends afterwards
            mExecutor.shutdown();
        }
    }

    public void cancel() {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
        }
    }

    public BackgroundJob execute(ResultCallback callback) {
        Future future = mExecutor.submit(mBackgroundCallback);
        mExecutor.submit(() -> awaitAndPost(future, callback));
        return this;
    }
}

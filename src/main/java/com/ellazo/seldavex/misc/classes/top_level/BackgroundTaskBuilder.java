/*
 * Collects callbacks and logging options, then builds and starts a BackgroundTask. Any value left
 * unset reaches the task as null, which the task skips. Each execute call builds a new task, so
 * one builder can start several tasks with the same settings.
 */
package com.ellazo.seldavex.misc.classes.top_level;

import callbacks.Callback;

public class BackgroundTaskBuilder {

    private Callback mBackgroundCallback;
    private Callback mProgressCallback;
    private Callback mUICallback;

    private String mMessage;
    private String mPrefix;

    public BackgroundTask executeParallel() {
        final BackgroundTask task = new BackgroundTask(mBackgroundCallback,
                mProgressCallback, mUICallback, mMessage, mPrefix);
        // The running task is returned so the caller can cancel it.
        task.executeParallel();
        return task;
    }

    public BackgroundTask executeSerial() {
        final BackgroundTask task = new BackgroundTask(mBackgroundCallback,
                mProgressCallback, mUICallback, mMessage, mPrefix);
        task.executeSerial();
        return task;
    }

    /**
     * Any prefix set by an earlier two-argument call stays in place.
     */
    public BackgroundTaskBuilder logStartAndEnd(String startAndEndMessage) {
        mMessage = startAndEndMessage;
        return this;
    }

    public BackgroundTaskBuilder setBackgroundCallback(Callback backgroundCallback) {
        mBackgroundCallback = backgroundCallback;
        return this;
    }

    public BackgroundTaskBuilder setProgressCallback(Callback progressCallback) {
        mProgressCallback = progressCallback;
        return this;
    }

    public BackgroundTaskBuilder setUICallback(Callback uiCallback) {
        mUICallback = uiCallback;
        return this;
    }

    public BackgroundTaskBuilder logStartAndEnd(String prefix, String startAndEndMessage) {
        mPrefix = prefix;
        mMessage = startAndEndMessage;
        return this;
    }
}

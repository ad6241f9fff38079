/*
 * Runs a background callback off the main thread and then a UI callback on the main thread. It can
 * log start and end lines, and updateProgress posts an optional progress callback to the main
 * thread. executeParallel uses the task's own single-thread executor, while executeSerial makes a
 * fresh single-thread executor on each call. Either way, that executor shuts down once the UI
 * callback has run or the background step has thrown. cancel acts on the future from the latest
 * execute call.
 */
package com.ellazo.seldavex.misc.classes.top_level;

import android.os.Handler;
import android.os.Looper;

import com.ellazo.seldavex.misc.classes.utilities.DebugLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import callbacks.Callback;

public class BackgroundTask {

    private static final String APP_TASK = "AppTask";

    private final Callback mBackgroundCallback;
    private final Callback mUICallback;
    private final Callback mProgressCallback;
    private final ExecutorService mExecutor;
    private final Handler mHandler;
    /**
     * Set by whichever execute method ran last; it is null before that, so cancel then does
     * nothing.
     */
    private Future<?> mFuture;
    private final String mMessage;
    private final String mPrefix;

    public BackgroundTask(Callback backgroundCallback,
                          Callback progressCallback,
                          Callback uiCallback,
                          String startAndEndMessage,
                          String prefix) {

        mExecutor = Executors.newSingleThreadExecutor();
        mHandler = new Handler(Looper.getMainLooper());
        mBackgroundCallback = backgroundCallback;
        mProgressCallback = progressCallback;
        mUICallback = uiCallback;
        mMessage = startAndEndMessage;
        mPrefix = prefix;
    }

    private void onProgressUpdate() {
        if (mProgressCallback != null) {
            mProgressCallback.runCallback();
        }
    }

    /**
     * Lines are logged only when the message is non-empty, and a non-empty prefix selects the
     * two-argument DebugLog form. If the background callback throws, the "Ended" line is skipped.
     */
    private void runInBackground() {

        if(mMessage != null && !mMessage.isEmpty()) {
            if(mPrefix != null && !mPrefix.isEmpty()) {
                DebugLog.display(mPrefix,"AppTask ["+mMessage+"] Started");
            } else {
                DebugLog.display("AppTask ["+mMessage+"] Started");
            }
        }

        if (mBackgroundCallback != null) {
            mBackgroundCallback.runCallback();
        }

        if(mMessage != null && !mMessage.isEmpty()) {
            if(mPrefix != null && !mPrefix.isEmpty()) {
                DebugLog.display(mPrefix,"AppTask ["+mMessage+"] Ended");
            } else {
                DebugLog.display("AppTask ["+mMessage+"] Ended");
            }
        }
    }

    private void runOnUI() {
        if (mUICallback != null) {
            mUICallback.runCallback();
        }
    }

    public void cancel() {
        if (mFuture != null) {
            // Passing true interrupts the worker if the callback is already running; a task that
            // has not started yet never runs.
            mFuture.cancel(true);
        }
    }

    public void executeParallel() {
        // Execute the background task on the executor.
        mFuture = mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // If this throws, the post below is skipped, so the UI callback does not run;
                    // the catch still shuts the executor down.
                    runInBackground();
                    // Background execution is complete. Post back to the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            runOnUI();

                            // The shutdown happens on the main thread after the UI callback, so
                            // the executor stays open until that point.
                            mExecutor.shutdown();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    mExecutor.shutdown();
                }
            }
        });
    }

    public void executeSerial() {
        // Execute the background task on the executor.
        final ExecutorService service = Executors.newSingleThreadExecutor();
        mFuture = service.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    runInBackground();
                    // Background execution is complete. Post back to the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            runOnUI();

                            service.shutdown();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    service.shutdown();
                }
            }
        });
    }

    /**
     * Can be called from the background callback; the progress callback runs later on the main
     * thread, not inside this call.
     */
    public void updateProgress() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate();
            }
        });
    }
}

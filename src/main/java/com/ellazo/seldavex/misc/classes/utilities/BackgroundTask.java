package com.ellazo.seldavex.misc.classes.utilities;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * taskId selects the work: 0 reloads the interstitial, 2 hands task 3 to a worker thread, and any
 * other value runs the default branch.
 */
public final class BackgroundTask implements Runnable {

    public final Context context;
    public final int taskId;

    public BackgroundTask(Context context, int taskId) {
        this.taskId = taskId;
        this.context = context;
    }


    @Override
    public final void run() {

        switch (taskId) {
            default:

                ProfileInstaller.writeProfile(context);

                break;
            case 2:

                // Run the default task on a single background thread.
                ThreadPoolExecutor threadPool = new ThreadPoolExecutor(0, 1,
                        0, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>());
                threadPool.execute(new BackgroundTask(context, 3));

                break;
            case 0:

                InterstitialAdCallback.reloadAd(context);

                break;

        }

    }

}

/*
 * Application subclass that records itself as a process-wide singleton, runs startup setup and
 * starts a TrueTime clock sync on a background task. The sync retries itself recursively on the
 * same worker thread, with no delay between attempts, until it succeeds or runs out of retries. It
 * also holds shared Locale constants and a static FragmentManager slot.
 */
package com.ellazo.seldavex.misc.classes.top_level;

import android.app.Application;

import androidx.fragment.app.FragmentManager;

import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;

import java.util.Locale;

import com.instacart.truetime.time.TrueTimeImpl;

import callbacks.Callback;

import flags.AppFlags;

public class AppProcess extends Application {

    private static AppProcess instance;

    public static final Locale PORTUGUESE = new Locale("pt","PT");
    public static final Locale SPANISH = new Locale("es","ES");
    public static final Locale HINDI = new Locale("hi","IN");
    public static final Locale HEBREW = new Locale("iw","IL");
    public static final Locale TURKISH = new Locale("tr","TR");
    public static final Locale POLISH = new Locale("pl","PL");
    public static final Locale BULGARIAN = new Locale("bg","BG");
    public static final Locale DUTCH = new Locale("nl","NL");

    /**
     * Returns null until onCreate has run.
     */
    public static AppProcess get() {
        return instance;
    }

    /**
     * Not assigned in this class; it stays null until other code sets it.
     */
    public static FragmentManager APP_FRAGMENT_MANAGER;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        AppFlags.initialize();

        AppSettings.updateDarkModeStatus();

        // initializing true time in the background
        new BackgroundTaskBuilder().setBackgroundCallback(new Callback() {
            @Override
            public void runCallback() {

                // A one-element array lets the anonymous callback change a count it has captured.
                final int[] counter = {0};

                new Callback() {

                    @Override
                    public void runCallback() {
                        try {
                            new TrueTimeImpl().sync();
                            DebugLog.display("TrueTime initialized");
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            // The count is compared before it is incremented, so failures at
                            // counts 0 through 20 retry: at most 21 retries (22 sync attempts)
                            // run, then it stops without a further log line.
                            if (counter[0]++ <= 20) {
                                DebugLog.display("TrueTime Initialization retry #" + counter[0]);
                                runCallback();
                            }
                        }
                    }
                }.runCallback();
            }
        }).executeParallel();

    }
}

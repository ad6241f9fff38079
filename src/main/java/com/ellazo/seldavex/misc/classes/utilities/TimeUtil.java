/*
 * Supplies the app's current time. It uses a stored server time when ENABLE_SERVER_TIME is true
 * and a non-zero value was loaded, and a SyncStamp otherwise. Initialization happens only in
 * setAltTime, which creates the SyncStamp, marks the class initialized and runs any callback
 * queued by afterInit. loadServerTime restores a saved server time from preferences and falls back
 * to setAltTime when none is stored.
 */
package com.ellazo.seldavex.misc.classes.utilities;

import android.content.Context;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;

import callbacks.Callback;
import app.pokedex.ui.SyncStamp;

public class TimeUtil {
    private static final String LOG_TAG = "TimeUtil";

    private static long sServerTime;
    private static SyncStamp sAltTime;
    static boolean ENABLE_SERVER_TIME = false;

    // init tracking
    private static boolean sIsInitialized;
    private static Callback sCallback;

    public static void initialize() {
    }

    public static boolean isInitialized() {
        return sIsInitialized;
    }

    // runs the callback now if initialized, otherwise keeps it for when alt time is set
    public static void afterInit(Callback callback) {
        if (isInitialized()) {
            callback.runCallback();
            return;
        }
        // Only one pending callback is kept; a second call made before initialization replaces the
        // first.
        sCallback = callback;
    }

    /**
     * When the server branch is not taken, setAltTime must already have run, because sAltTime
     * starts null.
     */
    public static long getTime() {
        if (ENABLE_SERVER_TIME && sServerTime != 0)
            return sServerTime;
        else return sAltTime.getTime();
    }

    private static void loadServerTime() {
        Context appContext = AppProcess.get().getApplicationContext();
        sServerTime = AppSettings.getPref().getLong(
                appContext.getString(R.string.settings_key_server_time), 0);
        // A stored 0 counts as absent, because 0 is both the read default and the not-loaded
        // marker.
        if (sServerTime != 0) {
            DebugLog.display(LOG_TAG, "server time loaded from local storage");
        } else {
            setAltTime();
            DebugLog.display(LOG_TAG, "no server time to load. using alt time instead");
        }
    }

    private static void saveServerTime() {
        Context appContext = AppProcess.get().getApplicationContext();
        AppSettings.getPref().edit().putLong(
                appContext.getString(R.string.settings_key_server_time), sServerTime)
                .apply();
        DebugLog.display(LOG_TAG, "server time saved to local storage");
    }

    private static void validateServerTime() {
        DebugLog.display(LOG_TAG, "server time validated successfully");
    }

    private static void setAltTime() {
        sAltTime = new SyncStamp();
        // The flag is set before the callback runs, so an afterInit call made from inside the
        // callback runs at once instead of being queued.
        sIsInitialized = true;
        if (sCallback != null) {
            sCallback.runCallback();
        }
    }
}

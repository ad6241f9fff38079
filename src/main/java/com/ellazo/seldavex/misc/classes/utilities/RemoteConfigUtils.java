/*
 * Fetches Firebase Remote Config values, hands them to static fields of other classes or to a
 * private preferences file, then invalidates any fragments registered with addFragment. The
 * Boolean and String caches are read lazily from that file by the getters. The save methods write
 * the file first and refresh a cache only if it has already been loaded, so a getter never returns
 * a stale value. Fragments are invalidated once per fetch completion and then dropped.
 */
package com.ellazo.seldavex.misc.classes.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundTaskBuilder;

import callbacks.Invalidatable;
import flags.AppFlags;

import java.util.ArrayList;

public class RemoteConfigUtils {

    /**
     * Fragments waiting for the next fetch completion; null until the first addFragment and again
     * after invalidateThenNullify.
     */
    private static ArrayList<Fragment> FRAGMENTS;
    /**
     * A null cache means the value has not been read yet, so its getter reads the preferences file
     * on the first call.
     */
    private static Boolean IMAGE_CACHE_SKIP;
    private static Boolean VALID_SEMI;
    private static Boolean VALID;
    private static String VALID_VERSION;

    /**
     * Runs when fetchAndActivate finishes. Remote values are applied only on success, but
     * registered fragments are invalidated either way, so waiting screens refresh even after a
     * failed fetch.
     */
    public static void onFetchComplete(
            FirebaseRemoteConfig remoteConfig,
            Task<Boolean> task
    ) {

        if (task.isSuccessful()) {

            DebugLog.display("Fetch & Activate successful");

            boolean skipImageCache = remoteConfig.getBoolean("skip_image_cache");

            boolean clearImageCache = remoteConfig.getBoolean("clear_image_cache");

            saveImageCacheStatus(
                    skipImageCache,
                    clearImageCache
            );

            AppFlags.skipServerVerification = remoteConfig.getBoolean("skip_server_verification");

            remoteConfig.getLong("grace_period_hours");

            FaqViewHelper.FAQ_DATA = remoteConfig.getString("data_faq");

            InterstitialAdManager.AD_UNIT_ID = remoteConfig.getString("ads_util_ad_unit_id");

            InterstitialAdManager.ENABLE_REWARDED_ADS = remoteConfig
                    .getBoolean("enable_rewarded_ads");

            InterstitialAdManager.UNLIKELY_TO_UPGRADE = remoteConfig
                    .getBoolean("unlikely_to_upgrade");

            TimeUtil.ENABLE_SERVER_TIME = remoteConfig.getBoolean("enable_server_time");

            AnalyticsLogger.ENABLE_FIREBASE_EVENTS = remoteConfig
                    .getBoolean("enable_firebase_events");

            saveValidSemiStatus(remoteConfig.getBoolean("valid_semi"));

            saveValidStatus(
                    remoteConfig.getBoolean("valid_v2"),
                    remoteConfig.getString("valid_version")
            );
        } else {

            DebugLog.display("Fetch & Activate failed");
        }

        invalidateThenNullify();
    }

    public static void addFragment(Fragment fragment) {

        // Created lazily so the list exists only while something is waiting.
        if (FRAGMENTS == null) FRAGMENTS = new ArrayList<Fragment>();

        FRAGMENTS.add(fragment);
    }

    public static void clearImageCache() {

        Glide glide = Glide.get(AppProcess.get());

        // Clearing the disk cache must run on a background thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {

            throw new IllegalArgumentException("You must call this method on a background thread");
        }

        glide.clearDiskCache();
    }

    public static void fetchRemote() {

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // Within 600 seconds of the last fetch, fetchAndActivate reuses cached values instead of
        // contacting the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(600L)
                .build();

        remoteConfig.setConfigSettingsAsync(configSettings);
        // The XML defaults supply any key the server has not set.
        remoteConfig.setDefaultsAsync(R.xml.remote_config);

        DebugLog.display("Fetching remote variables");

        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> onFetchComplete(remoteConfig, task));
    }

    public static DiskCacheStrategy getDiskCacheStrategy() {

        if (IMAGE_CACHE_SKIP == null) {

            IMAGE_CACHE_SKIP = getPref().getBoolean(AppProcess.get().getApplicationContext().getString(R.string.remote_pref_image_cache_skip), false);
        }

        // A stored skip of true gives NONE, so Glide writes nothing to disk; false gives
        // AUTOMATIC.
        return (IMAGE_CACHE_SKIP) ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC;
    }

    /**
     * This file is separate from the one returned by AppSettings.getPref; its name comes from a
     * string resource.
     */
    private static SharedPreferences getPref() {

        Context context = AppProcess.get().getApplicationContext();

        return context.getSharedPreferences(
                context.getString(R.string.remote_pref_file),
                Context.MODE_PRIVATE
        );
    }

    private static void invalidateThenNullify() {

        if (FRAGMENTS != null) {

            for (Fragment fragment : FRAGMENTS) {

                if (fragment == null) continue;

                // Fragments that do not implement Invalidatable are skipped, apart from the log
                // line for tagged ones.
                if (fragment instanceof Invalidatable) {

                    ((Invalidatable)fragment).invalidate();
                }

                String fragmentTag = fragment.getTag();

                if (fragmentTag != null) DebugLog.display("Fragment [" + fragmentTag + "] invalidated");
            }

            // Because the list is dropped, each registration is invalidated only once, and a later
            // fetch reaches only fragments that register again.
            FRAGMENTS.clear();
            FRAGMENTS = null;

            DebugLog.display("Fragments invalidated & nullified");
        }
    }

    public static boolean isValid() {

        Context context = AppProcess.get().getApplicationContext();

        if (VALID == null) {

            VALID = getPref().getBoolean(context.getString(R.string.remote_pref_valid), false);
        }

        if (VALID_VERSION == null) {

            VALID_VERSION = getPref().getString(context.getString(R.string.remote_pref_valid_version), "3.55");
        }

        // Example: with VALID false and a stored version of "3.55", the result is false; with
        // VALID false and "3.60", it is true; with VALID true, it is always true. A missing
        // version falls back to "3.55", so it counts as a match.
        return VALID || !"3.55".equals(VALID_VERSION);
    }

    public static boolean isValidSemi() {

        if (VALID_SEMI == null) {

            // The default here is true, unlike VALID, so before any successful fetch this returns
            // true.
            VALID_SEMI = getPref().getBoolean(AppProcess.get().getApplicationContext().getString(R.string.remote_pref_valid_semi), true);
        }

        return VALID_SEMI;
    }

    private static void saveImageCacheStatus(boolean skip, boolean clear) {

        getPref().edit().putBoolean(AppProcess.get().getApplicationContext().getString(R.string.remote_pref_image_cache_skip), skip).apply();

        // If the cache is still null, the next getDiskCacheStrategy call reads the new value from
        // the file.
        if (IMAGE_CACHE_SKIP != null) IMAGE_CACHE_SKIP = skip;

        // The clear flag is never stored, so the disk cache is cleared after every successful
        // fetch for as long as the remote value stays true.
        if (clear) new BackgroundTaskBuilder().setBackgroundCallback(() -> clearImageCache()).executeParallel();
    }

    private static void saveValidSemiStatus(boolean validSemi) {

        getPref().edit().putBoolean(AppProcess.get().getApplicationContext().getString(R.string.remote_pref_valid_semi), validSemi).apply();

        if (VALID_SEMI != null) VALID_SEMI = validSemi;
    }

    private static void saveValidStatus(boolean valid, String version) {

        Context context = AppProcess.get().getApplicationContext();

        getPref().edit().putBoolean(context.getString(R.string.remote_pref_valid), valid).apply();
        getPref().edit().putString(context.getString(R.string.remote_pref_valid_version), version).apply();

        // As in the other save methods, only loaded caches are overwritten.
        if (VALID != null) VALID = valid;
        if (VALID_VERSION != null) VALID_VERSION = version;
    }
}

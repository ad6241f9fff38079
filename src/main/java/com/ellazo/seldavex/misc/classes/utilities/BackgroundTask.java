package com.ellazo.seldavex.misc.classes.utilities;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import i.e0_2;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * taskId selects the work: 0 reloads the interstitial, 1 syncs app locales, 2 hands task 3 to a
 * worker thread, and any other value runs the default branch.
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

                m4.e_2 helperRecentApps = new m4.e_2(0);
                o4.c_2.t(context, helperRecentApps, o4.c_2.a, false);

                break;
            case 2:

                // Run the default task on a single background thread.
                ThreadPoolExecutor threadPool = new ThreadPoolExecutor(0, 1,
                        0, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>());
                threadPool.execute(new BackgroundTask(context, 3));

                break;
            case 1:
                int sdk = Build.VERSION.SDK_INT;
                // Locale sync applies only on API 33 and above.
                if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                    Context appContext = context;


                    ComponentName componentName = new ComponentName(appContext,
                            "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    PackageManager packageManager = appContext.getPackageManager();
                    int enabledSetting = packageManager.getComponentEnabledSetting(componentName);
                    // This component's enabled state serves as a done marker, so the sync below
                    // runs only while it is not yet enabled.
                    if (enabledSetting != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        // Read the locales currently applied to the app
                        o0.j locales;
                        found: {
                            if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                                u.a_2 delegateIterator = new u.a_2(i.s_2.y);
                                // Walks the registered delegates, skipping cleared references and
                                // null contexts, and reads locales from the first locale service
                                // found. With none found, the empty list is used.
                                while (true) {
                                    Object localeManager;
                                    if (delegateIterator.hasNext()) {
                                        i.s_2 delegate = (i.s_2) ((WeakReference) delegateIterator.next()).get();
                                        if (delegate == null) {
                                            continue;
                                        }
                                        Context delegateContext = ((e0_2) delegate).C;
                                        if (delegateContext == null) {
                                            continue;
                                        }
                                        localeManager = delegateContext.getSystemService("locale");
                                    } else {
                                        localeManager = null;
                                    }
                                    if (localeManager != null) {
                                        LocaleList localeList = i.q.a(localeManager);
                                        locales = new o0.j(new o0.k_2(localeList));
                                        break found;
                                    }
                                    break;
                                }
                                locales = o0.j.b;
                            } else {
                                locales = i.s_2.c;
                                if (locales == null) {
                                    locales = o0.j.b;
                                }
                            }
                        }
                        // Stored locales are written only when the system holds none for the app,
                        // so a system-side choice is never overwritten.
                        if (locales.a.a.isEmpty()) {
                            // Apply the stored app locales to the locale service.
                            String appLocales = g0.i_2.e(appContext);
                            Object localeManager = appContext.getSystemService("locale");
                            if (localeManager != null) {
                                i.q.b(localeManager, i.p_2.a(appLocales));
                            }
                        }
                        // Mark the holder service as enabled so this sync runs only once
                        packageManager.setComponentEnabledSetting(componentName,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP);
                    }


                }
                // Set on every SDK level, including below 33, where nothing else in this case
                // runs.
                i.s_2.f = true;

                break;
            case 0:

                InterstitialAdCallback.reloadAd(context);

                break;

        }

    }

}

package com.ellazo.seldavex.misc.classes.utilities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;

import com.google.android.gms.common.internal.j0_2;
import com.google.android.gms.internal.ads.zzbci;
import com.google.android.gms.internal.ads.zzbeg;
import com.google.android.gms.internal.ads.zzbot;
import com.ellazo.seldavex.R;

import consent.ConsentManager;

import e4.h0_2;

import f8.z_2;

import java.util.ArrayList;

import n8.k3_2;
import n8.m1_2;
import n8.s2_2;
import n8.t2_2;
import n8.u2_2;

/**
 * All state is static and shared app-wide. An ad is offered on the third counted click, when more
 * than 30 seconds have passed since the last ad and a random draw succeeds.
 */
public class InterstitialAdManager {

    static boolean UNLIKELY_TO_UPGRADE = false;
    static boolean ENABLE_REWARDED_ADS = false;

    public static boolean didShowAd = false;
    public static boolean didAdFailedToLoad = false;

    static long lastAdTimestamp = 0; // To store the timestamp of when the last ad was shown
    private static Bundle adRequestNetworkExtras;
    private static f8.h_2 adRequest;
    static s8.a_2 adMobInterstitialAd;

    static boolean isAdLoaded = false; // To store whether an ad has already loaded
    /**
     * Set back to 1 by initialization and after an ad shows. shouldShowAd acts only when it is
     * exactly 3.
     */
    public static int clickCounter; // To count user clicks

    private static boolean isInitialized = false;
    static String AD_UNIT_ID;


    public static void runInitialization(Context context, Bundle extras, l8.b_2 initializationCompleteCallback) {
        initializeState(context, extras, initializationCompleteCallback);
    }

    /**
     * Returns null when there is no ConsentManager. With a manager but no stored bundle,
     * non-personalized ads are requested by setting "npa" to "1".
     */
    private static Bundle getDefaultAdRequestBundle() {
        Bundle bundle = null;

        ConsentManager consentManager = ConsentManager.get();
        if(consentManager != null) {

            // First, try to get the 'adRequestBundle' object from consentManager.
            bundle = consentManager.adRequestBundle;

            // If the 'adRequestBundle' object is null, create a 'Bundle' object for non-personalized ads.
            if (bundle == null) {
                bundle = new Bundle();
                bundle.putString("npa", "1");
            }

        }

        return bundle;
    }

    /**
     * A configuration stored by the consent manager takes priority and is returned unchanged,
     * skipping every builder setting below.
     */
    private static f8.t_2 getDefaultRequestConfig() {

        // 1. Create the base config builder
        h0_2 configBuilder = u2_2.d().g.a();


        // 2. Use the consent manager's configuration if it has one
        ConsentManager consentManager = ConsentManager.get();
        if(consentManager != null) {

            if(consentManager.requestConfiguration != null) {
                return consentManager.requestConfiguration;
            }

            if(consentManager.consentIs(2)) {

                configBuilder.e(1);

            }

        }

        configBuilder.c("PG");

        configBuilder.d(1);

        // 3. Build the config object from the builder values.
        return new f8.t_2(configBuilder.a, configBuilder.b, configBuilder.c, (ArrayList) configBuilder.e, configBuilder.d);
    }

    public static void init(Context context, f8.t_2 requestConfiguration, Bundle adRequestBundle) {

        // isInitialized is only set in initializeState, so this block can be entered again until
        // that has run.
        if(!isInitialized) {

            DebugLog.display("Ads initialization started");

            // Apply the request configuration
            u2_2 configManager = u2_2.d();
            // The configuration's fields are read just below, so a null value must stop here.
            j0_2.b(requestConfiguration != null, "Null passed to setRequestConfiguration.");
            synchronized (configManager.e) {
                f8.t_2 previousConfig = configManager.g;
                configManager.g = requestConfiguration;
                m1_2 adsService = configManager.f;
                // The service is updated only when it exists and a or b changed. A RemoteException
                // is logged, not rethrown.
                if (adsService != null && (previousConfig.a != requestConfiguration.a || previousConfig.b != requestConfiguration.b)) {
                    try {
                        adsService.zzr(new k3_2(requestConfiguration));
                    } catch (RemoteException e) {
                        r8.j.d("Unable to set request configuration parcel.", e);
                    }
                }
            }

            InitArgs args = new InitArgs(context, adRequestBundle);

            u2_2 settingsManager = u2_2.d();
            synchronized (settingsManager.a) {
                // If c is already set, these arguments are only added to b and the call returns
                // without starting again.
                if (settingsManager.c) {
                    settingsManager.b.add(args);
                    return;
                }
                if (settingsManager.d) {
                    runInitialization(context, adRequestBundle, settingsManager.e());
                    return;
                }
                // Set before the lock is released, so a concurrent call takes the branch above
                // instead of starting a second run.
                settingsManager.c = true;
                settingsManager.b.add(args);
            }

            if (context == null) {
                throw new IllegalArgumentException("Context cannot be null.");
            }
            synchronized (settingsManager.e) {
                try {
                    settingsManager.b(context);
                    settingsManager.f.zzp(new t2_2(settingsManager));
                    settingsManager.f.zzo(new zzbot());
                    f8.t_2 requestConfig = settingsManager.g;
                    if (requestConfig.a != -1 || requestConfig.b != -1) {
                        try {
                            settingsManager.f.zzr(new k3_2(requestConfig));
                        } catch (RemoteException e) {
                            r8.j.d("Unable to set request configuration parcel.", e);
                        }
                    }
                } catch (RemoteException e2) {
                    r8.j.g("MobileAdsSettingManager initialization failed", e2);
                }
                zzbci.zza(context);
                // Depending on these flags, the remaining setup runs on one of two executors or on
                // this thread. Only the last path has finished when init returns.
                if (((Boolean) zzbeg.zza.zze()).booleanValue() && ((Boolean) n8.t_2.e.c.zzd(zzbci.zzlW)).booleanValue()) {
                    r8.j.a("Initializing on bg thread");
                    r8.b_2.a.execute(new s2_2(settingsManager, 1));
                } else if (((Boolean) zzbeg.zzb.zze()).booleanValue() && ((Boolean) n8.t_2.e.c.zzd(zzbci.zzlW)).booleanValue()) {
                    r8.b_2.b.execute(new s2_2(settingsManager, 0));
                } else {
                    r8.j.a("Initializing on calling thread");
                    settingsManager.c();
                }
                z_2.a(context);
                context.getApplicationContext();
                z_2.a(context);
                context.getApplicationContext();
                z_2.a(context);
                context.getApplicationContext();
            }

        }

    }

    private static void initializeConstants(Context context) {
        if(AD_UNIT_ID == null) { AD_UNIT_ID = context.getString(R.string.admob_ad_unit_id); }
    }

    /**
     * This has side effects. It sets didAdFailedToLoad, and on the first call it starts
     * initialization and returns false, because loading is asynchronous. It also returns false
     * while a load is still in flight.
     */
    public static boolean isAdReady(Context context) {
        if (isInitialized) {
            if(adMobInterstitialAd != null && isAdLoaded) {

                didAdFailedToLoad = false;
                return true;

            }

        } else {

            InterstitialAdManager.init(context, InterstitialAdManager.getDefaultRequestConfig(),
                    InterstitialAdManager.getDefaultAdRequestBundle());

        }

        didAdFailedToLoad = true;

        return false;

    }

    /**
     * A lastAdTimestamp of 0 makes the first time check measure from device boot, so it normally
     * passes.
     */
    private static void initializeState(Context context, Bundle adRequestNetworkExtras, l8.b_2 initializationCompleteCallback) {
        isInitialized = true; // Set to true, so we know we already initialized an ad-unit this app-session
        clickCounter = 1; // Count user clicks
        lastAdTimestamp = 0;
        didShowAd = false;
        initializeConstants(context);
        // Must be stored before requestNewInterstitial, which reads it when building the request.
        InterstitialAdManager.adRequestNetworkExtras = adRequestNetworkExtras;
        requestNewInterstitial(context);

    }

    // Method to load ad into the adMobInterstitialAd object, preparing it for display
    public static void requestNewInterstitial(Context context) {

        // The request is built once and reused for every load. Later changes to the extras have no
        // effect on it.
        if(adRequest == null) {
            if (adRequestNetworkExtras != null) {

                f8.g_2 requestBuilder = (f8.g_2) new f8.g_2(4).i(adRequestNetworkExtras);
                adRequest = new f8.h_2(requestBuilder);

                DebugLog.display("Ad request initialized with default consent status (non-personalized)");

            } else {

                f8.g_2 requestBuilder = new f8.g_2(4);
                adRequest = new f8.h_2(requestBuilder);

                DebugLog.display("Ad request initialized (consent status determined by UMP sdk)");

            }
        }

        // 'AD_UNIT_ID' may not be initialized yet
        if (AD_UNIT_ID == null || AD_UNIT_ID.isEmpty()) {
            initializeConstants(context);
        }

        DebugLog.display("Loading ad..");

        // When this is skipped no load callback runs, so isAdLoaded stays false and isAdReady
        // keeps returning false.
        if(context != null && adRequest != null) {

            s8.a_2.load(context, AD_UNIT_ID,
                    adRequest, new s8.b_2() {
                @Override
                public void onAdLoaded(s8.a_2 interstitialAd) {

                    adMobInterstitialAd = interstitialAd;
                    isAdLoaded = true;
                    DebugLog.display("Ad loaded successfully");

                }

                @Override
                public void onAdFailedToLoad(f8.n_2 loadAdError) {

                    didAdFailedToLoad = true;

                    //Restore click count so we dont miss any ad-eligible clicks
                    if(clickCounter < 3) { clickCounter++; }

                    DebugLog.display("Ad failed to load with error: " + loadAdError.toString());
                }
            });

        } else {
            DebugLog.display("Ad loading failed because 'context' or 'adRequest' is null");
        }
    }

    /**
     * The callback is what clears the shown ad and resets the counter, so attach it before showAd.
     */
    public static void setAdListener(Context context) {
        if(adMobInterstitialAd != null) {
            adMobInterstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(context));
            DebugLog.display("Ad listener set");
        } else {
            DebugLog.display("Ad is null. Listener NOT set");
        }

    }

    /**
     * Example: with the last ad at 10000 ms and now at 40999 ms, the difference truncates to 30 s
     * and fails the "more than 30" test. At 41000 ms it is 31 and passes. The random draw passes
     * about 80% of the time. On failure the counter drops to 2, so it must reach 3 again before
     * the next check.
     */
    public static boolean shouldShowAd() {

        if (clickCounter == 3) {

            //Get the elapsed time since boot (in milliseconds)
            long timeElapsed = SystemClock.elapsedRealtime();
            // Calculate the time difference between now and the last ad. Convert to seconds.
            long timeDifference = (timeElapsed - lastAdTimestamp) / 1000;
            if (timeDifference > 30) {
                DebugLog.display("Elapsed time since last ad is more than 30 seconds: " + timeDifference + " seconds.");
            } else {
                DebugLog.display("Elapsed time since last ad is only " + timeDifference + " seconds, which is less than the required 30 seconds.");
            }
            double randomNumber = Math.random();
            if (randomNumber >= 0.2) {
                DebugLog.display("Random value check passed: " + randomNumber);
            } else {
                DebugLog.display("Random value check failed: " + randomNumber);
            }
            if (timeDifference > 30 && randomNumber >= 0.2) {
                // Recorded when the decision is made. The show callback records it again when the
                // ad actually appears.
                lastAdTimestamp = timeElapsed;  // Update the last ad timestamp (to now)
                DebugLog.display("Conditions met. Showing ad.");
                return true; // Return true indicating an ad should be shown
            } else {
                clickCounter--; // Step back the click counter, because we aren't showing an ad
                DebugLog.display("Conditions not met. Not showing ad. Decreasing clickCounter to: " + clickCounter);
                return false;
            }
        } else {
            DebugLog.display("Click counter is " + clickCounter + ", which is less than 3. Not showing ad.");
            return false; // Return false indicating no ad should be shown
        }
    }

    /**
     * Does nothing when no ad has loaded.
     */
    public static void showAd(Activity activity) {
        if(adMobInterstitialAd != null) {
            adMobInterstitialAd.show(activity);
        }
    }

}

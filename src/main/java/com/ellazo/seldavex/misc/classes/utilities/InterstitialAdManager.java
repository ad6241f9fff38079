package com.ellazo.seldavex.misc.classes.utilities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ellazo.seldavex.R;

import consent.ConsentManager;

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
    private static AdRequest adRequest;
    static InterstitialAd adMobInterstitialAd;

    static boolean isAdLoaded = false; // To store whether an ad has already loaded
    /**
     * Set back to 1 by initialization and after an ad shows. shouldShowAd acts only when it is
     * exactly 3.
     */
    public static int clickCounter; // To count user clicks

    private static boolean isInitialized = false;
    static String AD_UNIT_ID;


    public static void runInitialization(Context context, Bundle extras, InitializationStatus initializationCompleteCallback) {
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
    private static RequestConfiguration getDefaultRequestConfig() {

        // 1. Create the base config builder
        RequestConfiguration.Builder configBuilder = MobileAds.getRequestConfiguration().toBuilder();


        // 2. Use the consent manager's configuration if it has one
        ConsentManager consentManager = ConsentManager.get();
        if(consentManager != null) {

            if(consentManager.requestConfiguration != null) {
                return consentManager.requestConfiguration;
            }

            if(consentManager.consentIs(2)) {

                configBuilder.setTagForUnderAgeOfConsent(1);

            }

        }

        configBuilder.setMaxAdContentRating("PG");

        configBuilder.setTagForChildDirectedTreatment(1);

        // 3. Build the config object from the builder values.
        return configBuilder.build();
    }

    public static void init(Context context, RequestConfiguration requestConfiguration, Bundle adRequestBundle) {

        // isInitialized is only set in initializeState, so this block can be entered again until
        // that has run.
        if(!isInitialized) {

            DebugLog.display("Ads initialization started");

            // Apply the request configuration
            MobileAds.setRequestConfiguration(requestConfiguration);

            InitArgs args = new InitArgs(context, adRequestBundle);

            MobileAds.initialize(context, status -> runInitialization(args.context, args.bundle, status));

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
    private static void initializeState(Context context, Bundle adRequestNetworkExtras, InitializationStatus initializationCompleteCallback) {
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

                AdRequest.Builder requestBuilder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, adRequestNetworkExtras);
                adRequest = requestBuilder.build();

                DebugLog.display("Ad request initialized with default consent status (non-personalized)");

            } else {

                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                adRequest = requestBuilder.build();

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

            InterstitialAd.load(context, AD_UNIT_ID,
                    adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {

                    adMobInterstitialAd = interstitialAd;
                    isAdLoaded = true;
                    DebugLog.display("Ad loaded successfully");

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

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

/*
 * Reacts to full-screen interstitial events. A click is logged to analytics. A shown ad clears the
 * manager's loaded ad and resets its click counter and last-ad timestamp. A dismissal schedules a
 * reload three seconds later through BackgroundTask task 0, which calls reloadAd.
 */
package com.ellazo.seldavex.misc.classes.utilities;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAdCallback extends FullScreenContentCallback {

    final Context context;

    public InterstitialAdCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onAdClicked() {

        AnalyticsLogger.logEvent(context, "user_clicked_ad");
        DebugLog.display("Ad clicked by user");

    }

    @Override
    public void onAdDismissedFullScreenContent() {

        // Handler() binds to the calling thread's Looper; after 3000 ms, BackgroundTask with id 0
        // runs reloadAd to request a new interstitial.
        new Handler().postDelayed(new BackgroundTask(context, 0),3000);

        DebugLog.display("Ad closed by user. Opening dex entry and requesting another ad");

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {

        DebugLog.display("Ad failed to be shown to user with error: " + adError.getMessage());

    }

    @Override
    public void onAdShowedFullScreenContent() {

        // Clearing the ad here makes isAdReady return false until a fresh load succeeds.
        InterstitialAdManager.adMobInterstitialAd = null;
        InterstitialAdManager.isAdLoaded = false;
        InterstitialAdManager.clickCounter = 1;
        InterstitialAdManager.lastAdTimestamp = SystemClock.elapsedRealtime();

        DebugLog.display("Ad was shown to user. Ad showing variables reset");

    }

    public static void reloadAd(Context context) { InterstitialAdManager.requestNewInterstitial(context); }
}

// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads): keeps the request
// configuration and reports initialisation at once; no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("Null passed to setRequestConfiguration.");
        }
        requestConfiguration = configuration;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus status = new InitializationStatus() {
        };
        // Reports completion on the main thread at once with an empty status; the real SDK starts
        // its adapters first.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }
}

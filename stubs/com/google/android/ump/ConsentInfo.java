// Stand-in for the UMP SDK's ConsentInformation, as the first commit's app.consent.ConsentInformation.
// Status: 0 unknown, 1 not required, 2 required, 3 obtained.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import app.consent.ConsentInformation;
import app.consent.ConsentRequestConfig;
import app.consent.ConsentUpdateFailureListener;
import app.consent.ConsentUpdateSuccessListener;

final class ConsentInfo implements ConsentInformation {
    private final SharedPreferences prefs;
    private int status;
    private boolean formAvailable;

    ConsentInfo(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public boolean canRequestAds() {
        return status == 1 || status == 3;
    }

    @Override
    public int getConsentStatus() {
        return status;
    }

    @Override
    public boolean isConsentFormAvailable() {
        return formAvailable;
    }

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestConfig config,
                                         ConsentUpdateSuccessListener successListener, ConsentUpdateFailureListener failureListener) {
        // Unlike the SDK, which asks a server, only an EEA debug geography makes consent required
        // here; any other setting makes it not required.
        boolean eea = config.debugSettings != null && config.debugSettings.debugGeography == 1;
        status = eea ? 2 : 1;
        formAvailable = eea;
        prefs.edit().putInt("IABTCF_gdprApplies", eea ? 1 : 0).apply();
        // The failure listener is never called.
        new Handler(Looper.getMainLooper()).post(successListener::onConsentInfoUpdateSuccess);
    }

    @Override
    public void reset() {
        status = 0;
        formAvailable = false;
        prefs.edit().remove("IABTCF_gdprApplies").apply();
    }
}

// Stand-in for com.google.android.ump.UserMessagingPlatform (Google UMP consent SDK), handing out
// the first commit's app.consent types: consent is required only for the EEA debug geography that a
// test sets (ConsentOptions.debugGeographyForTests); the form records no choice.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.consent.ConsentFormError;
import app.consent.ConsentFormLoadFailureListener;
import app.consent.ConsentFormLoadSuccessListener;
import app.consent.ConsentInformation;

public class UserMessagingPlatform {
    private static ConsentInfo consentInformation;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInfo(context.getApplicationContext());
        }
        return consentInformation;
    }

    public static void loadConsentForm(Context context, ConsentFormLoadSuccessListener successListener,
                                       ConsentFormLoadFailureListener failureListener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (getConsentInformation(context).isConsentFormAvailable()) {
            handler.post(() -> successListener.onConsentFormLoadSuccess(new ConsentForm()));
        } else {
            handler.post(() -> failureListener.onConsentFormLoadFailure(new ConsentFormError("No available form can be built.")));
        }
    }
}

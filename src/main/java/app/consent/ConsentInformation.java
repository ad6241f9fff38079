/*
 * Contract for reading consent state (whether ads may be requested, an int status, form
 * availability), refreshing that state for an Activity with success and failure callbacks, and
 * resetting it.
 */
package app.consent;

import android.app.Activity;

public interface ConsentInformation {
    boolean canRequestAds();

    int getConsentStatus();

    boolean isConsentFormAvailable();

    void requestConsentInfoUpdate(Activity activity, ConsentRequestConfig consentRequestConfig, ConsentUpdateSuccessListener consentUpdateSuccessListener, ConsentUpdateFailureListener consentUpdateFailureListener);

    void reset();
}

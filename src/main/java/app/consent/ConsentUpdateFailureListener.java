/*
 * Single-method callback that receives the ConsentFormError of a failed consent info update.
 */
package app.consent;

public interface ConsentUpdateFailureListener {
    void onConsentInfoUpdateFailure(ConsentFormError consentFormError);
}

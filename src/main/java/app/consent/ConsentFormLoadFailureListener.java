/*
 * Single-method callback that receives the ConsentFormError of a failed form load.
 */
package app.consent;

public interface ConsentFormLoadFailureListener {
    void onConsentFormLoadFailure(ConsentFormError consentFormError);
}

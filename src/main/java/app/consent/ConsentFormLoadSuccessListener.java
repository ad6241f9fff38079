/*
 * Single-method callback that receives the ConsentFormPresenter once a form load succeeds.
 */
package app.consent;

public interface ConsentFormLoadSuccessListener {
    void onConsentFormLoadSuccess(ConsentFormPresenter consentFormPresenter);
}

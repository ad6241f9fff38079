/*
 * No-argument callback signalled when a consent info update succeeds.
 */
package app.consent;

public interface ConsentUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
}

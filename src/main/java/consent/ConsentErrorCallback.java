/*
 * Routes both consent info update failures and consent form load failures to ConsentManager, which
 * logs the error message and then runs the stored callback when it is non-null, so the caller's
 * flow continues after an error.
 */
package consent;

import callbacks.Callback;
import app.consent.ConsentFormError;
import app.consent.ConsentFormLoadFailureListener;
import app.consent.ConsentUpdateFailureListener;

public final class ConsentErrorCallback implements ConsentUpdateFailureListener, ConsentFormLoadFailureListener
{
    /**
     * May be null; both failure handlers check for null before running it.
     */
    public final Callback callback;
    
    public ConsentErrorCallback(final Callback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onConsentFormLoadFailure(final ConsentFormError consentFormError) {
        ConsentManager.reportFormLoadFailure(this.callback, consentFormError);
    }
    
    @Override
    public final void onConsentInfoUpdateFailure(final ConsentFormError consentFormError) {
        ConsentManager.reportConsentInfoFailure(this.callback, consentFormError);
    }
}

/*
 * Forwards the consent form's dismissal to ConsentManager with the manager and callback captured
 * when the form was shown, so the manager can prepare a new form and then run the callback.
 */
package consent;

import callbacks.Callback;
import app.consent.ConsentFormError;
import app.consent.ConsentFormListener;

public final class FormDismissCallback implements ConsentFormListener
{
    public final ConsentManager manager;
    public final Callback callback;
    
    public FormDismissCallback(final ConsentManager manager, final Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }
    
    @Override
    public final void onFormDismissed(final ConsentFormError formError) {
        ConsentManager.handleFormDismissed(this.manager, this.callback, formError);
    }
}

/*
 * Carries the manager, context, completion callback and show-at-once flag captured when a consent
 * info update is requested, and on success hands them to ConsentManager.onConsentInfoUpdated,
 * which loads the consent form when one is available or otherwise runs the callback.
 */
package consent;

import android.content.Context;

import callbacks.Callback;

import app.consent.ConsentUpdateSuccessListener;

// Shared callback object; which role it plays depends on the constructor used and the method called.
public final class ConsentInfoCallback implements ConsentUpdateSuccessListener
{
    public final Object manager;
    public final Object context;
    public final Object callback;
    /**
     * When true, the form is shown as soon as it finishes loading, because the flag travels
     * through loadForm into storeLoadedForm; when false, the form is only stored.
     */
    public final boolean waitForUpdate;
    
    public ConsentInfoCallback(final ConsentManager manager, final Context context, final Callback callback, final boolean waitForUpdate) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
        this.waitForUpdate = waitForUpdate;
    }
    
    @Override
    public void onConsentInfoUpdateSuccess() {
        ConsentManager.onConsentInfoUpdated((ConsentManager)this.manager, (Context)this.context, (Callback)this.callback, this.waitForUpdate);
    }
    
    /**
     * The fields are untyped, and the success handler casts them back, so anything other than a
     * ConsentManager, Context and Callback (null is allowed) fails with a ClassCastException only
     * once the update succeeds.
     */
    public ConsentInfoCallback(final boolean waitForUpdate, final Object manager, final Object context, final Object callback) {
        this.manager = manager;
        this.context = context;
        this.waitForUpdate = waitForUpdate;
        this.callback = callback;
    }
}

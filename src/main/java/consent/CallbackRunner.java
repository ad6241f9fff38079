/*
 * Adapts the Callback interface to one of two ConsentManager actions chosen by an integer: kind 0
 * builds the ad request configuration, and any other kind starts the ad SDK with it.
 */
package consent;

import callbacks.Callback;

public final class CallbackRunner implements Callback
{
    public final int kind;
    public final ConsentManager manager;
    
    public CallbackRunner(final ConsentManager manager, final int kind) {
        this.kind = kind;
        this.manager = manager;
    }
    
    @Override
    public final void runCallback() {
        // Any kind other than 0 takes the default branch, so kind 1 passed by initAdsUtil and
        // every other value start the ads SDK.
        switch (this.kind) {
            case 0: {
                ConsentManager.configureAdsForUser(this.manager);
                return;
            }
            default: {
                ConsentManager.initAdsSdk(this.manager);
                return;
            }
        }
    }
}

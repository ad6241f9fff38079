package app.billing;

import app.purchases.EventFilter;

import callbacks.Callback;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;

/**
 * Mode 0 queries purchases of type "inapp"; any other mode clears the image cache.
 */
public final class BillingQueryTask implements Callback
{
    public final int mode;

    public BillingQueryTask(int mode)
    {
        this.mode = mode;
    }

    @Override
    public final void runCallback()
    {
        EventFilter queryOnly;

        switch (mode)
        {
            case 0:
            {
                BillingClient client = BillingHolder.manager.billingClient;

                queryOnly = new EventFilter(3);

                // When the client is not ready, no query runs and queryOnly is answered at once.
                // The caller is answered even when no query runs.
                client.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                    .setProductType("inapp")
                    .build(), queryOnly);
                break;
            }
            default:
            {
                // Any mode other than 0 only clears the image cache; no billing call is made.
                RemoteConfigUtils.clearImageCache();
            }
        }
    }
}

package app.billing;

import android.text.TextUtils;

import app.callback.Callback;
import app.purchases.EventFilter;

import com.google.android.gms.internal.play_billing.zzco;
import com.google.android.gms.internal.play_billing.zze;
import com.google.firebase.database.core.t0_2;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;

import v5.s_2;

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
        int reason;
        EventFilter queryOnly;

        switch (mode)
        {
            case 0:
            {
                v5.a_2 client = BillingHolder.manager.billingClient;

                queryOnly = new EventFilter(3);
                client.getClass();

                // When c() reports false, no query runs and queryOnly receives s_2.k at once.
                if (!client.c())
                {
                    v5.c_2 billingResult = s_2.k;

                    reason = 2;

                    // Each failure path logs through u(reason, 9, result), then hands the same
                    // result to queryOnly. The caller is answered even when no query runs.
                    client.u(reason,
                        9,
                        billingResult);

                    queryOnly.c(billingResult,
                        zzco.zzl());
                }
                else
                {
                    if (TextUtils.isEmpty("inapp"))
                    {
                        zze.zzl("BillingClient",
                            "Please provide a valid product type.");

                        v5.c_2 billingResult = s_2.f;

                        reason = 50;

                        client.u(reason,
                            9,
                            billingResult);

                        queryOnly.c(billingResult,
                            zzco.zzl());
                    }
                    else
                    {
                        // A null return from g(...) means the query did not go ahead. The result
                        // of client.h() is then reported with reason 25.
                        if (v5.a_2.g(new t0_2(8,
                            client, queryOnly), 30000L, new n6.d_2(15, client, queryOnly, false),
                            client.s(), client.k()) == null)
                        {
                            v5.c_2 billingResult = client.h();
                            client.u(25,
                                9,
                                billingResult);
                            queryOnly.c(billingResult,
                                zzco.zzl());
                        }
                    }
                }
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

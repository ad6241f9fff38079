package app.billing;

import app.callback.Callback;
import app.dex.ui.ProUpgradeResultCallback;
import app.dispatch.DispatchRunnable;
import app.main.MainInitCallback;
import app.pro.AppFlags;
import app.sprite.BillingConnectionListener;

import billing.BillingProduct;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.ellazo.seldavex.activities.ProUpgradeActivity;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import v5.n_2;

/**
 * Owns one billing client, built on first use and kept, and turns purchase lists into local
 * product flags.
 */
public final class BillingManager
{
    public v5.a_2 billingClient;

    public ProUpgradeActivity activity;

    public MainInitCallback purchaseListener;

    /**
     * querying is volatile so its writes are seen across threads; acknowledging is not.
     */
    public volatile boolean querying;

    public boolean acknowledging;

    /**
     * Runs task at once, on the calling thread, when the client exists and c() is true. Otherwise
     * it builds the client if missing and hands task and mode to a BillingConnectionListener
     * through f().
     */
    public final void runWhenConnected(int mode,
        Callback task)
    {
        v5.a_2 client = billingClient;

        if (client == null || !client.c())
        {
            client = this.billingClient;
            if (client == null)
            {
                final Context context = AppProcess.get().getApplicationContext();
                o1.e_2 builder = new o1.e_2(context);

                builder.a = new u8.e_2(4);
                builder.c = this;

                // The checks run in order: context, listener, then a. Each failure throws
                // IllegalArgumentException. c and a are set just above, so only a null application
                // context can trip them here.
                if (context == null)
                {
                    throw new IllegalArgumentException("Please provide a valid Context.");
                }
                else if ((BillingManager)builder.c == null)
                {
                    throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
                }
                else if ((u8.e_2)builder.a == null)
                {
                    throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
                }
                else
                {
                    ((u8.e_2)builder.a).getClass();

                    // builder.a() decides whether an n_2 or a plain v5.a_2 client is built.
                    if ((BillingManager)builder.c != null)
                    {
                        // Purchases updated interface provided.
                        client = builder.a() ?
                            new n_2(((u8.e_2)builder.a),
                                context,
                                ((BillingManager)builder.c)) :
                            new v5.a_2(((u8.e_2)builder.a),
                                context,
                                ((BillingManager)builder.c));
                    }
                    else
                    {
                        // No Purchases updated interface provided.
                        client = builder.a() ?
                            new n_2(((u8.e_2)builder.a),
                                context) :
                            new v5.a_2(((u8.e_2)builder.a),
                                context);
                    }
                }

                // Kept for reuse. f() is still called on every call that finds c() false.
                this.billingClient = client;
            }

            billingClient.f(new BillingConnectionListener(this, task, mode));
        }
        else
            task.runCallback();
    }

    /**
     * A null list skips all processing, but the callback still runs.
     */
    public final void processPurchases(List list, ProUpgradeResultCallback callback)
    {
        Purchase purchase;
        JSONObject jsonObj;

        BillingProduct product;

        if (list != null)
        {
            DebugLog.display("Received a list of " + list.size() + " purchases");
            Iterator pListItr = list.iterator();
            while (pListItr.hasNext())
            {
                purchase = (com.android.billingclient.api.Purchase)pListItr.next();

                // Null entries in the list are skipped.
                if (purchase == null)
                    continue;

                jsonObj = purchase.c;
                DebugLog.display("Found purchase [" + purchase.a() + "]");

                // 1 - Purchased
                if (purchase.b() == 1)
                {
                    {
                        final StringBuilder orderBuilder = new StringBuilder("Order ID [");
                        String orderId = jsonObj.optString("orderId");

                        DebugLog.display(orderBuilder.append(TextUtils.isEmpty(orderId) ?
                            null : orderId)
                            .append("]")
                            .toString());
                    }

                    ArrayList skuList = purchase.a();
                    // Product flags are loaded on first need.
                    if (AppFlags.productFlags == null)
                        AppFlags.loadProductFlags();

                    // Only SKUs already present in productFlags are marked TRUE; unknown SKUs are
                    // ignored.
                    int skuCount = skuList.size(), skuIndex = 0;
                    while (skuIndex < skuCount)
                    {
                        String sku = (String)skuList.get(skuIndex);
                        skuIndex++;

                        if (AppFlags.productFlags.containsKey(sku))
                            AppFlags.productFlags.put(sku, Boolean.TRUE);
                    }

                    product = AppFlags.getProductForPurchase(purchase);

                    switch (purchase.b())
                    {
                        case 1:
                        {
                            product.setLocalVerified(true);

                            // The pending flag is cleared and saved only if it was set.
                            if (product.pending)
                            {
                                product.pending = false;
                                product.save();
                            }

                            // A missing "acknowledged" field counts as true, so only an explicit
                            // false starts an acknowledgement.
                            if (!jsonObj.optBoolean("acknowledged", true))
                            {
                                // The token is read from "token", falling back to "purchaseToken".
                                String purchaseToken = jsonObj.optString("token",
                                    jsonObj.optString("purchaseToken"));

                                if (purchaseToken == null)
                                    throw new IllegalArgumentException("Purchase token must be set");

                                g2.a_2 acknowledgePurchaseParams = new g2.a_2();

                                acknowledgePurchaseParams.b = purchaseToken;

                                // acknowledging is cleared before the acknowledgement is queued.
                                // It runs through OnboardingTask mode 0 once the client is ready.
                                acknowledging = false;
                                runWhenConnected(0,
                                    new OnboardingTask(this, acknowledgePurchaseParams, purchase, 0));
                            }
                            break;
                        }
                        case 2:
                        {
                            // Pending.
                            product.pending = true;
                            product.save();
                            DebugLog.display("Purchase is pending.");
                            break;
                        }
                        default:
                        {
                            product.setLocalVerified(false);
                        }
                    }
                }
                // 2 - Pending
                else if (purchase.b() == 2)
                {
                    // Pending purchases are only logged here; their products are left unchanged.
                    DebugLog.display("Purchase is pending [" + purchase.a() + "]");
                }
            }

            if (AppFlags.productFlags != null)
            {
                Set<Map.Entry<String, Boolean>> flagsMap = AppFlags.productFlags.entrySet();
                Iterator entryItr = flagsMap.iterator();

                Map.Entry<String, Boolean> entry;

                while (entryItr.hasNext())
                {
                    entry = (Map.Entry<String, Boolean>)entryItr.next();
                    if (entry == null)
                        continue;

                    // Products missing from the purchase list lose their local flags.
                    if (entry.getValue() == null || !entry.getValue())
                    {
                        String key = entry.getKey();

                        DebugLog.display("[" + key + "] was not found. Voided");

                        // A product whose flag is not TRUE after the loop has its local, server
                        // and pending flags cleared and saved.
                        product = AppFlags.getProductForKey(key);
                        product.localVerified = false;
                        product.server = false;
                        product.pending = false;
                        product.save();
                    }
                }
            }

            // Verification is posted only when a list was received.
            postVerification();
            DebugLog.display("Purchases list local verification completed");
            DebugLog.display("Purchases handled");
        }

        if (callback != null)
            callback.runCallback();
    }

    /**
     * Only response code 0 processes the list. Any other code goes straight to the callback, which
     * receives that code.
     */
    public final void onPurchasesUpdated(v5.c_2 billingResult,
        List purchasesList)
    {
        DebugLog.display("Purchases updated");

        final int responseCode = billingResult.a;
        final ProUpgradeResultCallback callback = new ProUpgradeResultCallback(this,
            responseCode, 1);
        if (responseCode == 0)
        {
            processPurchases(purchasesList, callback);
        }
        else
            callback.runCallback();
    }

    /**
     * Posts DispatchRunnable mode 9 to the main looper, so it runs on the main thread after the
     * current work, whichever thread calls this.
     */
    public final void postVerification()
    {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DispatchRunnable(this, 9));
    }
}

/*
 * Connects to Google Play Billing and turns purchase results into local product state.
 * runWhenConnected lazily builds one BillingClient, with this object as its purchase listener, and
 * either runs a task at once or defers it until a connection is set up. onPurchasesUpdated
 * receives results and, on response code 0, hands the list to processPurchases. That method marks
 * entries in the shared AppFlags.productFlags map, updates each BillingProduct, requests
 * acknowledgement of unacknowledged purchases through runWhenConnected, voids products left
 * unmarked, and posts a follow-up to the main thread. The result callback runs once per update,
 * whether or not the list was processed.
 */
package app.billing;

import app.dex.ui.ProUpgradeResultCallback;
import app.dispatch.DispatchRunnable;
import app.main.MainInitCallback;
import app.sprite.BillingConnectionListener;

import billing.BillingProduct;

import callbacks.Callback;

import flags.AppFlags;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.ellazo.seldavex.activities.ProUpgradeActivity;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BillingManager implements PurchasesUpdatedListener
{
    /**
     * Null until the first runWhenConnected call builds it; OnboardingTask mode 0 dereferences it
     * without a check, which holds when that task is handed on by runWhenConnected after the
     * client exists.
     */
    public BillingClient billingClient;

    public boolean purchasePending;

    public ProUpgradeActivity activity;

    public MainInitCallback purchaseListener;

    /**
     * Volatile, so a write on one thread is seen by reads on others; BillingHolder clears it at
     * creation.
     */
    public volatile boolean querying;

    /**
     * Cleared at creation and again just before each acknowledgement request is queued.
     */
    public boolean acknowledging;

    /**
     * Runs task at once, on the calling thread, when the client exists and isReady() is true. Otherwise
     * it builds the client if missing and hands task and mode to a BillingConnectionListener
     * through startConnection().
     */
    public final void runWhenConnected(int mode,
        Callback task)
    {
        BillingClient client = billingClient;

        if (client == null || !client.isReady())
        {
            client = this.billingClient;
            if (client == null)
            {
                final Context context = AppProcess.get().getApplicationContext();
                client = BillingClient.newBuilder(context)
                    .setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();

                // Kept for reuse. startConnection() is still called on every call that finds isReady() false.
                this.billingClient = client;
            }

            // A fresh listener is made per call, so two calls made before the connection is ready
            // each carry their own task and mode.
            billingClient.startConnection(new BillingConnectionListener(this, task, mode));
        }
        else
            task.runCallback();
    }

    /**
     * Runs callback last on every path; a null list skips all state changes and postVerification.
     * Example: a list with one purchased, unacknowledged item whose product id is already a key in
     * productFlags sets that key to TRUE, marks the product verified and not pending, and queues
     * an acknowledgement; every other key still false or null in the map is then voided.
     */
    public final void processPurchases(List list, ProUpgradeResultCallback callback)
    {
        Purchase purchase;

        BillingProduct product;

        if (list != null)
        {
            DebugLog.display("Received a list of " + list.size() + " purchases");
            Iterator pListItr = list.iterator();
            while (pListItr.hasNext())
            {
                purchase = (com.android.billingclient.api.Purchase)pListItr.next();

                if (purchase == null)
                    continue;

                DebugLog.display("Found purchase [" + purchase.getProducts() + "]");

                // 1 - Purchased
                if (purchase.getPurchaseState() == 1)
                {
                    {
                        final StringBuilder orderBuilder = new StringBuilder("Order ID [");
                        DebugLog.display(orderBuilder.append(purchase.getOrderId())
                            .append("]")
                            .toString());
                    }

                    List<String> skuList = purchase.getProducts();
                    // Loaded lazily, before the key lookups below dereference the map.
                    if (AppFlags.productFlags == null)
                        AppFlags.loadProductFlags();

                    int skuCount = skuList.size(), skuIndex = 0;
                    while (skuIndex < skuCount)
                    {
                        String sku = (String)skuList.get(skuIndex);
                        skuIndex++;

                        // Only keys already in the map are set; a product id absent from it is
                        // ignored and adds no entry, so the voiding pass below works over a fixed
                        // key set.
                        if (AppFlags.productFlags.containsKey(sku))
                            AppFlags.productFlags.put(sku, Boolean.TRUE);
                    }

                    // The product record is looked up from the purchase itself, independent of the
                    // flag map.
                    product = AppFlags.getProductForPurchase(purchase);

                    switch (purchase.getPurchaseState())
                    {
                        case 1:
                        {
                            // A completed purchase is verified locally, and its pending mark is
                            // cleared and saved only when it was set.
                            product.setLocalVerified(true);

                            if (product.pending)
                            {
                                product.pending = false;
                                product.save();
                            }

                            // The request goes through runWhenConnected, so it waits for a
                            // connection when the client is not ready; OnboardingTask mode 0 sends
                            // it, passing the purchase on for the result handling.
                            if (!purchase.isAcknowledged())
                            {
                                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();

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
                else if (purchase.getPurchaseState() == 2)
                {
                    // A pending purchase is only logged; its product and flags stay as they were,
                    // so its key is voided below unless another purchase in the list set it.
                    DebugLog.display("Purchase is pending [" + purchase.getProducts() + "]");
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

                        // Voiding clears local verification, the server mark and the pending mark
                        // together, then saves the record.
                        product = AppFlags.getProductForKey(key);
                        product.localVerified = false;
                        product.server = false;
                        product.pending = false;
                        product.save();
                    }
                }
            }

            // Posted rather than run inline, so when this runs on the main thread the follow-up
            // comes after this method and its callback have returned.
            postVerification();
            DebugLog.display("Purchases list local verification completed");
            DebugLog.display("Purchases handled");
        }

        if (callback != null)
            callback.runCallback();
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult,
        List purchasesList)
    {
        DebugLog.display("Purchases updated");

        // Code 0 is BillingResponseCode.OK; only then is the purchase list read.
        final int responseCode = billingResult.getResponseCode();
        // One callback object reports both success and failure, carrying the response code; on
        // success processPurchases runs it after all state updates.
        final ProUpgradeResultCallback callback = new ProUpgradeResultCallback(this,
            responseCode, 1);
        if (responseCode == 0)
        {
            processPurchases(purchasesList, callback);
        }
        else
            callback.runCallback();
    }

    public final void postVerification()
    {
        // A Handler on the main looper is built per call; the DispatchRunnable with mode 9 is
        // queued there, so it runs on the main thread whatever the caller's thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DispatchRunnable(this, 9));
    }
}

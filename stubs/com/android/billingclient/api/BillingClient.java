// Stand-in for com.android.billingclient.api.BillingClient (Play Billing): no store is reachable, so
// nothing is owned unless a test's own call (setOwnedPurchasesForTest) says so, products have no
// price and every purchase flow is cancelled by the user.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(Builder builder) {
        purchasesUpdatedListener = builder.listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Test hook: the purchases every client reports as owned. */
    public static void setOwnedPurchasesForTest(List<Purchase> purchases) {
        synchronized (ownedPurchases) {
            ownedPurchases.clear();
            ownedPurchases.addAll(purchases);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        // Ready at once, with setup reported as OK on the main thread; Play Billing binds to the
        // Play Store service first, and that can fail or disconnect.
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResult.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        synchronized (ownedPurchases) {
            for (Purchase purchase : ownedPurchases) {
                if (params.purchaseToken.equals(purchase.getPurchaseToken())) {
                    purchase.acknowledged = true;
                }
            }
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResult.OK)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Every flow ends as USER_CANCELED with null purchases and no screen shown, where Play
        // Billing opens the purchase dialog.
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResult.USER_CANCELED), null));
        return new BillingResult(BillingResult.OK);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            // Each requested id gets details with no offer, where Play Billing returns only the
            // products the store knows.
            details.add(new ProductDetails(product.productId));
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResult.OK), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!ready) {
            listener.onQueryPurchasesResponse(new BillingResult(BillingResult.SERVICE_DISCONNECTED), new ArrayList<>());
            return;
        }
        List<Purchase> owned;
        synchronized (ownedPurchases) {
            owned = new ArrayList<>(ownedPurchases);
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResult.OK), owned));
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchasesParams;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            pendingPurchasesParams = params;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (pendingPurchasesParams == null) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            return new BillingClient(this);
        }
    }
}

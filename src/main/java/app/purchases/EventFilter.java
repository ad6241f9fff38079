package app.purchases;

import app.billing.BillingHolder;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

/**
 * Hands the owned purchases of a successful query (BillingQueryTask 0) to the billing manager; a
 * failed query changes no product flag.
 */
public final class EventFilter implements PurchasesResponseListener {
    public final int kind;

    public EventFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0) {
            BillingHolder.manager.processPurchases(purchases, null);
        }
    }
}

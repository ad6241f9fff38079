// Stand-in for com.android.billingclient.api.Purchase (Play Billing): a purchase read from its JSON as
// the SDK reads it; only the test hook's purchases exist.
package com.android.billingclient.api;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final JSONObject json;
    /**
     * Mutable here so that the stub client's acknowledgePurchase can set it; a Play Billing
     * Purchase keeps the value read from its JSON.
     */
    boolean acknowledged;

    public Purchase(String originalJson, String signature) throws JSONException {
        json = new JSONObject(originalJson);
        acknowledged = json.optBoolean("acknowledged", true);
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }

    /** 1 PURCHASED, 2 PENDING. */
    public int getPurchaseState() {
        return json.optInt("purchaseState", 1) == 4 ? 2 : 1;
    }

    public String getOrderId() {
        String orderId = json.optString("orderId");
        return TextUtils.isEmpty(orderId) ? null : orderId;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return json.optString("token", json.optString("purchaseToken"));
    }
}

package flags;

import android.content.Context;
import android.content.SharedPreferences;

import billing.BillingProduct;

import com.android.billingclient.api.Purchase;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Pro status, from the purchases saved by BillingProduct.
 */
public final class AppFlags {

    public static final String PRO_UPGRADE = "seldavex_pro_upgrade";
    public static final String PLAY_PASS = "seldavex_play_pass";

    /**
     * Product id to whether a purchase holds it; null until loaded.
     */
    public static Map<String, Boolean> productFlags;

    /**
     * Written from Remote Config; a locally verified purchase then counts without the server.
     */
    public static boolean skipServerVerification;

    private AppFlags() {
    }

    /** Flags start false until purchases are queried; the saved products give the status now. */
    public static void initialize() {
        loadProductFlags();
        DebugLog.display("Pro status at start: " + isPro());
    }

    public static void loadProductFlags() {
        productFlags = new HashMap<>();
        productFlags.put(PRO_UPGRADE, false);
        productFlags.put(PLAY_PASS, false);
    }

    public static boolean isPro() {
        return getProductForKey(PRO_UPGRADE).isGranted() || getProductForKey(PLAY_PASS).isGranted();
    }

    /** No ad consent is needed for pro users. */
    public static boolean isConsentFormSkipped() {
        return isPro();
    }

    /** The product saved under its id, or a new one when none was saved. */
    public static BillingProduct getProductForKey(String productId) {
        Context context = AppProcess.get().getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.products_pref_file), Context.MODE_PRIVATE);
        String json = prefs.getString(productId, null);
        BillingProduct product = json != null ? BillingProduct.buildProductSet().fromJson(json, BillingProduct.class) : null;
        return product != null ? product : new BillingProduct(productId);
    }

    public static BillingProduct getProductForPurchase(Purchase purchase) {
        return getProductForKey(purchase.getProducts().get(0));
    }
}

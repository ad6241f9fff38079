/*
 * Describes one purchasable product, decides whether its purchase counts as granted, and persists
 * it as JSON. The state is the public flags `server`, `local`, `pending` and `localVerified`, with
 * a timestamp. `isGranted` combines these flags with a global skip flag. `setLocalVerified`
 * changes one flag and immediately calls `save`, which serializes the whole object with the Gson
 * instance from `buildProductSet`. The JSON is stored in a private preferences file under the
 * product id as key.
 */
package billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;

import app.pokedex.ui.SyncStamp;
import flags.AppFlags;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public final class BillingProduct {
    // Builds the JSON serializer used to persist products
    public static Gson buildProductSet() {
        return new GsonBuilder()
                .addSerializationExclusionStrategy(new SerializableDelegate())
                .addDeserializationExclusionStrategy(new DeserializableDelegate())
                .create();
    }

    /**
     * Grants only when nothing is pending, local verification passed, and either the server
     * confirmed or server checks are skipped. For example, pending=false, localVerified=true,
     * server=false and skip=true gives true.
     */
    public final boolean isGranted() {
        DebugLog.display("[" + productId + "] Local: " + localVerified + ", Server: " + server + ", Pending: " + pending + ", Skip: " + AppFlags.skipServerVerification);
        return (!pending) && (localVerified) && (server || AppFlags.skipServerVerification);
    }

    public final void save() {
        Context context = AppProcess.get().getApplicationContext();
        // The preferences file name comes from a string resource, and `productId` is the key, so
        // saving again with the same id overwrites the earlier entry.
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.products_pref_file), Context.MODE_PRIVATE);
        if (prefs != null) {
            String json = buildProductSet().toJson(this);
            if (json != null) {
                // `apply` writes in the background, so the stored value may lag briefly behind
                // this call.
                prefs.edit().putString(productId, json).apply();
                DebugLog.display("Billing product saved [" + productId + "]");
            }
        }
    }

    public final void setLocalVerified(boolean isVerified) {
        localVerified = isVerified;
        // The time here is only logged; the `timestamp` field keeps the value set in the
        // constructor.
        long time = new Date().getTime();
        if (localVerified) {
            DebugLog.display("Purchase verified locally. Granted (Timestamp: " + time + ")");
        } else {
            DebugLog.display("Purchase unverified locally. Revoked (Timestamp: " + time + ")");
        }
        save();
    }

    public boolean cached;
    public boolean server, local, pending, localVerified;
    public long timestamp;
    /**
     * Used as the preferences key in `save`.
     */
    public final String productId;

    /**
     * `timestamp` and `local` are taken from a fresh `SyncStamp` at construction.
     */
    public BillingProduct(String productId) {
        this.productId = productId;
        SyncStamp syncStamp = new SyncStamp();
        timestamp = syncStamp.getTime();
        local = syncStamp.isLocal();
    }
}

package billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;

import app.pokedex.ui.SyncStamp;
import flags.AppFlags;
import pd.k_2;
import pd.l_2;
import pd.s_2;
import sd.e_2;
import sd.f_2;
import sd.o_2;
import sd.r_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

/**
 * Holds one product's purchase state and saves it to shared preferences under its productId.
 */
public final class BillingProduct {
    // Builds the JSON serializer used to persist products
    public static k_2 buildProductSet() {
        l_2 builder = new l_2();
        builder.a(new SerializableDelegate());
        builder.a(new DeserializableDelegate());
        ArrayList factories = builder.e;
        int size = factories.size();
        ArrayList hierarchyFactories = builder.f;
        // The 3 leaves room for the date, timestamp and SQL date factories appended below.
        int capacity = hierarchyFactories.size() + size + 3;
        // The order is the factories reversed, then the hierarchy factories reversed, then any
        // date factories.
        ArrayList allFactories = new ArrayList<>(capacity);
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList reversedHierarchy = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchy);
        allFactories.addAll(reversedHierarchy);
        boolean withSqlAdapters = vd.c_2.a;
        int dateStyle = builder.g;
        // Date factories are added only when neither style equals 2.
        if (dateStyle != 2) {
            int timeStyle = builder.h;
            if (timeStyle != 2) {
                e_2 dateType = f_2.b;
                sd.b_2 dateAdapter = new sd.b_2(dateType, dateStyle, timeStyle);
                o_2 baseFactory = r_2.a;
                o_2 dateFactory = new o_2(Date.class, dateAdapter, 0);
                o_2 timestampFactory;
                o_2 sqlDateFactory;
                if (withSqlAdapters) {
                    f_2 timestampType = vd.c_2.c;
                    sd.b_2 timestampAdapter = new sd.b_2(timestampType, dateStyle, timeStyle);
                    Class timestampClass = timestampType.a;
                    timestampFactory = new o_2(timestampClass, timestampAdapter, 0);
                    f_2 sqlDateType = vd.c_2.b;
                    sd.b_2 sqlDateAdapter = new sd.b_2(sqlDateType, dateStyle, timeStyle);
                    Class sqlDateClass = sqlDateType.a;
                    sqlDateFactory = new o_2(sqlDateClass, sqlDateAdapter, 0);
                } else {
                    timestampFactory = null;
                    sqlDateFactory = null;
                }
                allFactories.add(dateFactory);
                // The two SQL date factories are added only with withSqlAdapters, after the plain
                // date factory.
                if (withSqlAdapters) {
                    allFactories.add(timestampFactory);
                    allFactories.add(sqlDateFactory);
                }
            }
        }
        Object serializerDefault = k_2.i;
        pd.r_2 builderJ = builder.j;
        s_2 builderK = builder.k;
        rd.f_2 builderA = builder.a;
        pd.a_2 builderC = builder.c;
        HashMap builderD = builder.d;
        boolean builderI = builder.i;
        int builderB = builder.b;
        return new k_2(builderA, builderC, builderD, builderI, builderB, factories, hierarchyFactories, allFactories, builderJ, builderK);
    }

    /**
     * Granted only when not pending, verified locally, and either confirmed by the server or
     * exempt through skipServerVerification. For example, local true, server false and skip false
     * give false.
     */
    public final boolean isGranted() {
        DebugLog.display("[" + productId + "] Local: " + localVerified + ", Server: " + server + ", Pending: " + pending + ", Skip: " + AppFlags.skipServerVerification);
        return (!pending) && (localVerified) && (server || AppFlags.skipServerVerification);
    }

    /**
     * Stored under productId, so products with the same id overwrite each other. Nothing is
     * written if the JSON comes back null.
     */
    public final void save() {
        Context context = AppProcess.get().getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.products_pref_file), Context.MODE_PRIVATE);
        if (prefs != null) {
            // The serializer is rebuilt on every save.
            String json = buildProductSet().g(this);
            if (json != null) {
                prefs.edit().putString(productId, json).apply();
                DebugLog.display("Billing product saved [" + productId + "]");
            }
        }
    }

    /**
     * Persists right away. The time is only logged, and the timestamp field keeps its constructor
     * value.
     */
    public final void setLocalVerified(boolean isVerified) {
        localVerified = isVerified;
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
    public final String productId;

    public BillingProduct(String productId) {
        this.productId = productId;
        // timestamp and local are both taken from the same SyncStamp.
        SyncStamp syncStamp = new SyncStamp();
        timestamp = syncStamp.getTime();
        local = syncStamp.isLocal();
    }
}

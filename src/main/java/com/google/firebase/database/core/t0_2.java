/*
 * Runs one of several unrelated deferred tasks as a Callable, chosen by the integer kind fixed at
 * construction and dispatched in call(). The two Object fields hold that task's inputs, and each
 * branch casts them to the types it expects, so pairing a kind with inputs of other types fails
 * with a ClassCastException only when call() runs. The tasks include marking a listen complete in
 * a Firebase sync tree, looking up an app instance id gated on analytics storage consent, reading
 * and caching a WebView user agent, configuring WebSettings, and paging through owned in-app
 * purchases to deliver them to a listener.
 */
package com.google.firebase.database.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.zzbbz;
import com.google.android.gms.internal.ads.zzbci;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zzco;
import com.google.android.gms.internal.play_billing.zze;
import com.google.firebase.database.core.operation.ListenComplete;
import com.google.firebase.database.core.operation.OperationSource;
import com.google.firebase.database.core.persistence.PersistenceManager;
import com.google.firebase.database.core.view.QuerySpec;

import app.sprite.l_2;
import b8.e_2;
import ga.b2_2;
import ga.c2_2;
import ga.i_2;
import ga.l4_2;
import ga.n_2;
import ga.r4_2;
import ga.w1;
import m8.f_2;
import n8.t_2;
import q8.h0_2;
import q8.i0_2;
import q8.n0;
import v5.c_2;
import v5.s_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class t0_2 implements Callable {
    /**
     * Selects the branch in call(); the values 0 through 8 have their own cases and any other
     * value falls to the default branch.
     */
    public final int a;
    /**
     * First input, whose type depends on a: a SyncTree for kinds 0 and 1, a Context for kinds 5 to
     * 7, a String for the default branch.
     */
    public final Object b;
    /**
     * Second input; for kind 8 it is the listener that receives the purchase result, and for kind
     * 6 it may be null.
     */
    public final Object c;

    /**
     * Stores the target in b and the argument in c, the layout every branch of call() reads.
     */
    public t0_2(int kind, Object t, Object arg) {
        a = kind;
        b = t;
        this.c = arg;
    }

    @Override
    public final Object call() {
        switch (a) {
            case 0:
                // Records the default query at the path as complete in persistence before applying
                // a server ListenComplete, so stored completeness and the sync points agree; the
                // events produced by the apply are returned.
                SyncTree s = (SyncTree) this.b;
                PersistenceManager persistenceManager = s.persistenceManager;
                Path p = (Path) this.c;
                persistenceManager.setQueryComplete(QuerySpec.defaultQueryAtPath(p));
                return s.applyOperationToSyncPoints(new ListenComplete(OperationSource.SERVER, p));
            case 1:
                SyncTree tree = (SyncTree) this.b;
                // The tag is resolved back to its query; an unknown tag gives null, and the call
                // then returns an empty list without writing to persistence.
                QuerySpec spec = tree.queryForTag((Tag) this.c);
                if (spec != null) {
                    tree.persistenceManager.setQueryComplete(spec);
                    // The operation uses the empty path because a tagged operation applies
                    // relative to the query's own location, and its source carries the query
                    // params.
                    return tree.applyTaggedOperation(spec,
                            new ListenComplete(OperationSource.forServerTaggedQuery(spec.getParams()),
                                    Path.getEmptyPath()));
                }
                return Collections.emptyList();
            case 2:
                w1 holder = (w1) this.b;
                // Two steps run before the lookup: B() on the wrapped object, then l4_2.T on its
                // store; the store's l0 result for the String argument is returned unchanged.
                holder.a.B();
                n_2 store = holder.a.c;
                l4_2.T(store);
                return store.l0((String) this.c);
            case 3:
                w1 instanceHolder = (w1) this.b;
                instanceHolder.a.B();
                // After the same B() call as kind 2, wraps the o0 result for the argument's field
                // a in a new i_2.
                return new i_2(instanceHolder.a.o0(((r4_2) this.c).a));
            case 4:
                String id = ((r4_2) this.c).a;
                // The id is passed to j0_2.h before any lookup is made with it.
                com.google.android.gms.common.internal.j0_2.h(id);
                l4_2 service = (l4_2) this.b;
                c2_2 consent = service.c(id);
                b2_2 storageType = b2_2.ANALYTICS_STORAGE;
                // Both the stored consent for the id and the consent built from 100 and the
                // argument's K field must grant ANALYTICS_STORAGE; if either denies it, a message
                // is logged and null is returned instead of the instance id.
                if (consent.i(storageType) && c2_2.c(100, ((r4_2) this.c).K)
                        .i(storageType)) {
                    return service.b0((r4_2) this.c).E();
                }
                service.a().F.a("Analytics storage consent denied. Returning null app instance id");
                return null;
            case 5:
                // Delegates to b on the f_2 argument, passing the Context held in b.
                return ((f_2) this.c).b((Context) this.b);
            case 6:
                // Prefers the Google Play Services context; only the local cache is written back.
                Context playServicesContext = (Context) this.c;
                Context context = (Context) this.b;
                SharedPreferences sharedPrefs;
                boolean shouldPersist;
                if (playServicesContext != null) {
                    h0_2.k("Attempting to read user agent from Google Play Services.");
                    sharedPrefs = playServicesContext.getSharedPreferences("admob_user_agent", 0);
                    shouldPersist = false;
                } else {
                    h0_2.k("Attempting to read user agent from local cache.");
                    sharedPrefs = context.getSharedPreferences("admob_user_agent", 0);
                    shouldPersist = true;
                }
                // A missing key and a stored empty string both give an empty value here, so either
                // case falls back to WebSettings.
                String userAgent = sharedPrefs.getString("user_agent", "");
                if (TextUtils.isEmpty(userAgent)) {
                    h0_2.k("Reading user agent from WebSettings");
                    userAgent = WebSettings.getDefaultUserAgent(context);
                    // Example: with a null Play Services context and nothing cached, the
                    // WebSettings agent is returned and stored, so the next call reads it from the
                    // cache without asking WebSettings again.
                    if (shouldPersist) {
                        sharedPrefs.edit().putString("user_agent", userAgent).apply();
                        h0_2.k("Persisting user agent.");
                    }
                }
                return userAgent;
            case 7:
                i0_2 instance = n0.l;
                // The WebView database is placed at the absolute path of the named file under the
                // app's database directory.
                String databasePath = ((Context) this.b).getDatabasePath("com.google.android.gms.ads.db")
                        .getAbsolutePath();
                WebSettings webSettings = (WebSettings) this.c;
                webSettings.setDatabasePath(databasePath);
                webSettings.setDatabaseEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setDisplayZoomControls(false);
                // Pinch zoom stays available through setBuiltInZoomControls and setSupportZoom,
                // while setDisplayZoomControls(false) hides the on-screen buttons.
                webSettings.setBuiltInZoomControls(true);
                webSettings.setSupportZoom(true);
                zzbbz textZoomFlag = zzbci.zzba;
                // Text zoom is pinned to 100 only when the zzba flag read through t_2.e.c is true;
                // otherwise the WebView keeps its default text zoom.
                if (((Boolean) t_2.e.c.zzd(textZoomFlag)).booleanValue()) {
                    webSettings.setTextZoom(100);
                }
                webSettings.setAllowContentAccess(false);
                // Returns TRUE whenever the settings were applied without throwing.
                return Boolean.TRUE;
            case 8:
                v5.a_2 client = (v5.a_2) this.b;
                zze.zzk("BillingClient", "Querying owned items, item type: ".concat("inapp"));
                ArrayList<Purchase> purchases = new ArrayList<>();
                boolean extraParamsEnabled = client.m;
                boolean newerApiEnabled = client.r;
                Long extraParam = client.y;
                // The query Bundle is built once and reused for every page; it depends on the
                // client flags m and r, the client's c value and y.
                Bundle queryParams = zze.zzd(extraParamsEnabled, newerApiEnabled, true, false, client.c, extraParam);
                String continuationToken = null;
                oh.b_2 result;
                // Pages through owned in-app purchases until no continuation token is returned.
                fetchLoop:
                while (true) {
                    Bundle ownedItems;
                    try {
                        zzan billingService;
                        // The service reference is read under the client.a lock, and a null
                        // reference ends paging with a result from client.q instead of calling
                        // into a reset service.
                        synchronized (client.a) {
                            billingService = client.h;
                        }
                        if (billingService == null) {
                            result = client.q(s_2.k, 119, "Service has been reset to null", null);
                            break;
                        }
                        // With m set, zzj is called with 19 if r is true and 9 otherwise, plus the
                        // shared Bundle; without m, zzi is called with 3 and no Bundle. Each call
                        // passes the token from the previous page, null on the first.
                        if (client.m) {
                            ownedItems = billingService.zzj(true != client.r ? 9 : 19, client.f.getPackageName(),
                                    "inapp", continuationToken, queryParams);
                        } else {
                            ownedItems = billingService.zzi(3, client.f.getPackageName(), "inapp",
                                    continuationToken);
                        }
                    } catch (DeadObjectException e) {
                        result = client.q(s_2.k, 52,
                                "Got exception trying to get purchases try to reconnect", e);
                        break;
                    } catch (Exception e) {
                        result = client.q(s_2.i, 52,
                                "Got exception trying to get purchases try to reconnect", e);
                        break;
                    }
                    c_2 internalError = s_2.i;
                    l_2 validation;
                    // Each branch below stores a result in the l_2's field c and a code in field
                    // b; only the result s_2.j lets paging continue.
                    if (ownedItems == null) {
                        zze.zzl("BillingClient", "getPurchase() got null owned items list");
                        validation = new l_2(internalError, 54, 15);
                    } else {
                        int responseCode = zze.zzb(ownedItems, "BillingClient");
                        String debugMessage = zze.zzh(ownedItems, "BillingClient");
                        re.b_2 resultBuilder = c_2.a();
                        resultBuilder.a = responseCode;
                        resultBuilder.b = debugMessage;
                        c_2 responseResult = resultBuilder.a();
                        // A non-zero response code keeps the service's own code and debug message
                        // in the result handed to client.q.
                        if (responseCode != 0) {
                            zze.zzl("BillingClient", "getPurchase() failed. Response code: " + responseCode);
                            validation = new l_2(responseResult, 23, 15);
                        } else if (ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST")
                                && ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST")
                                && ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                            ArrayList<String> skus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                            ArrayList<String> purchaseData = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                            ArrayList<String> signatures = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                            if (skus == null) {
                                zze.zzl("BillingClient",
                                        "Bundle returned from getPurchase() contains null SKUs list.");
                                validation = new l_2(internalError, 56, 15);
                            } else if (purchaseData == null) {
                                zze.zzl("BillingClient",
                                        "Bundle returned from getPurchase() contains null purchases list.");
                                validation = new l_2(internalError, 57, 15);
                            } else if (signatures == null) {
                                zze.zzl("BillingClient",
                                        "Bundle returned from getPurchase() contains null signatures list.");
                                validation = new l_2(internalError, 58, 15);
                            } else {
                                // Reached only when all three lists are present and non-null.
                                validation = new l_2(s_2.j, 1, 15);
                            }
                        } else {
                            zze.zzl("BillingClient",
                                    "Bundle returned from getPurchase() doesn't contain required fields.");
                            validation = new l_2(internalError, 55, 15);
                        }
                    }
                    c_2 validationResult = (c_2) validation.c;
                    if (validationResult != s_2.j) {
                        result = client.q(validationResult, validation.b, "Purchase bundle invalid", null);
                        break;
                    }
                    // The lists are read again from the bundle; the checks above ensure none of
                    // them is null here.
                    ArrayList<String> skus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String> purchaseData = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatures = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    boolean hasEmptyToken = false;
                    // Iterates by the purchase data count and indexes the SKU and signature lists
                    // at the same position, treating the three lists as parallel.
                    for (int i = 0; i < purchaseData.size(); i++) {
                        String data = purchaseData.get(i);
                        String signature = signatures.get(i);
                        zze.zzk("BillingClient", "Sku is owned: " + skus.get(i));
                        Purchase purchase;
                        try {
                            purchase = new Purchase(data, signature);
                        } catch (JSONException e) {
                            result = client.q(s_2.i, 51,
                                    "Got an exception trying to decode the purchase!", e);
                            break fetchLoop;
                        }
                        JSONObject json = purchase.c;
                        // The token is read from token, falling back to purchaseToken; an empty
                        // value is logged, but the purchase is still kept.
                        if (TextUtils.isEmpty(json.optString("token", json.optString("purchaseToken")))) {
                            zze.zzl("BillingClient", "BUG: empty/null token!");
                            hasEmptyToken = true;
                        }
                        purchases.add(purchase);
                    }
                    // Reported once per page through client.u, however many purchases on that page
                    // lacked a token.
                    if (hasEmptyToken) {
                        client.u(26, 9, s_2.i);
                    }
                    continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                    zze.zzk("BillingClient", "Continuation token: ".concat(String.valueOf(continuationToken)));
                    // Example: a first page that returns a token and a second that returns none
                    // end the loop with one result holding purchases from both pages, paired with
                    // s_2.j.
                    if (TextUtils.isEmpty(continuationToken)) {
                        result = new oh.b_2(s_2.j, purchases);
                        break;
                    }
                }
                // When the result holds no list, as with results from client.q, the listener gets
                // the result with an empty list from zzco.zzl() rather than null.
                List list = (List) result.b;
                if (list != null) {
                    e_2 listener = (e_2) this.c;
                    listener.c((c_2) result.c, list);
                } else {
                    e_2 listener = (e_2) this.c;
                    listener.c((c_2) result.c, zzco.zzl());
                }
                // Purchases reach the caller only through the listener; call() itself returns null
                // for this kind.
                return null;
            default:
                // Any kind outside 0 to 8 treats c as a w8.a_2 and returns its click signals for
                // the String in b.
                return ((w8.a_2) this.c).getClickSignals((String) this.b);
        }
    }

    // Same as the three-argument constructor, but takes the argument before the target.
    public t0_2(int kind, Object t, Object arg, boolean z) {
        a = kind;
        c = t;
        b = arg;
    }

    /**
     * Builds a kind 4 task; the null check rejects a missing l4_2 at construction, before call()
     * would need it.
     */
    public t0_2(l4_2 t, r4_2 arg) {
        a = 4;
        c = arg;
        Objects.requireNonNull(t);
        b = t;
    }
}

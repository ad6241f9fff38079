package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.e0_2;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.c0_2;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.ProUpgradeActivity;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.activities.onboarding.OnboardingActivity;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.BannerController;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;
import com.ellazo.seldavex.misc.classes.utilities.NotificationUtils;
import com.ellazo.seldavex.misc.classes.utilities.SnackbarHelper;

import app.dex.ui.DexFragment;
import app.dex.ui.DexFragment2;
import app.seldavex.MultiTypeHolder;
import account.UpdateController;
import billing.BillingProduct;
import onboarding.OnboardingFragment;

import media.ByteBuf;
import media.LogTags;

import reader.SampleConsumer;

import navigation.ValueMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONObject;

/**
 * Catch-all dispatcher: one target object and an int selector that picks
 * which method to forward to.
 */
public final class DispatchTask implements guard.GuardedWork, OnFailureListener, ValueMapper, extractor.SeekConverter, listeners.ToggleListener, Deferred.DeferredHandler, Continuation, OnCompleteListener, SuccessContinuation, events.EventCallback, SampleConsumer, results.ResultListener, OnSuccessListener, callbacks.SettleListener, e0_2 {
    /**
     * Each instance serves one interface method, picked by which callback the target was
     * registered with. Several methods also switch on kind. The target's runtime type must match
     * what that kind casts to, or the cast throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public DispatchTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // guard.GuardedWork
    public Object execute() {
        int i = this.kind;
        final Object obj = this.target;
        switch (i) {
            case 0:
                // Reads every row of the dropped-event table inside a transaction. If withCursor
                // throws, endTransaction in the finally rolls back without the success mark.
                persistence.EventStorage storage = (persistence.EventStorage) ((persistence.EventStorageHolder) obj);
                storage.getClass();
                int dropCountIndex = metrics.DroppedEventCounts.DEFAULT_INDEX;
                MultiTypeHolder error = new MultiTypeHolder(26, false);
                error.first = null;
                error.second = new ArrayList();
                error.third = null;
                error.fourth = "";
                HashMap droppedEventCounts = new HashMap();
                SQLiteDatabase db = storage.getDatabase();
                db.beginTransaction();
                try {
                    metrics.DroppedEventCounts droppedInLastActiveDayCount = (metrics.DroppedEventCounts) persistence.EventStorage.withCursor(db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new persistence.DroppedEventCounter(storage, droppedEventCounts, error, 2));
                    db.setTransactionSuccessful();
                    return droppedInLastActiveDayCount;
                } finally {
                    db.endTransaction();
                }
            case 1:
                persistence.EventStorage storage2 = (persistence.EventStorage) ((persistence.EventStorageSource) obj);
                // The cutoff is now minus the maximum age. With now = 1,000,000 and maxAgeMs =
                // 600,000, rows with timestamp_ms below 400,000 go. A row exactly at 400,000
                // stays, because the test is strict.
                long deleted2 = storage2.clock.getTime() - storage2.config.maxAgeMs;
                SQLiteDatabase db2 = storage2.getDatabase();
                db2.beginTransaction();
                try {
                    String[] whereArgs2 = {String.valueOf(deleted2)};
                    // The count runs before the delete, with the same bound argument and in the
                    // same transaction. That way the recorded dropped totals match the rows
                    // removed.
                    Cursor cursor2 = db2.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", whereArgs2);
                    try {
                        while (cursor2.moveToNext()) {
                            storage2.recordDroppedEvent(cursor2.getInt(0), metrics.DropReason.MESSAGE_TOO_OLD, cursor2.getString(1));
                        }
                    } finally {
                        cursor2.close();
                    }
                    // Returns the number of rows deleted. This is 0 when nothing is older than the
                    // cutoff.
                    int deleted3 = db2.delete("events", "timestamp_ms < ?", whereArgs2);
                    db2.setTransactionSuccessful();
                    return Integer.valueOf(deleted3);
                } finally {
                    db2.endTransaction();
                }
            case 2:
                persistence.EventStorage eventStorage = (persistence.EventStorage) ((persistence.EventStorageHolder) ((StorageWrapper) obj).metricsStore);
                SQLiteDatabase db3 = eventStorage.getDatabase();
                db3.beginTransaction();
                try {
                    // The delete and the timestamp update commit together. If either statement
                    // throws, both roll back, so counts are never cleared without the upload time
                    // being stamped.
                    db3.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The clock value is a long concatenated into the SQL, not a bound argument.
                    db3.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStorage.clock.getTime()).execute();
                    db3.setTransactionSuccessful();
                    return null;
                } finally {
                    db3.endTransaction();
                }
            default:
                MultiTypeHolder holder = (MultiTypeHolder) obj;
                // Contexts come from one transaction read, and each is then scheduled with 1 as
                // the int argument.
                for (transport.EventContext filter : (Iterable<transport.EventContext>) ((persistence.EventStorage) holder.second).inTransaction(new persistence.EventFilter(0))) {
                    ((scheduling.UploadScheduler) holder.third).schedule(filter, 1, false);
                }
                return null;
        }
    }

    @Override
    public Object apply(Object obj) {
        Object target = this.target;
        return EventGDTLogger.a((EventGDTLogger) target, (SessionEvent) obj);
    }

    @Override
    public void onAuthChanged(boolean z) {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            // The banner is hidden whether or not notifications were enabled. The snackbar appears
            // only when z is true.
            case 9:
                MainActivity mainActivity = (MainActivity) target;
                boolean z2 = MainActivity.onboardingLaunched;
                // The fragment is looked up by its tag string. It is null if that fragment is not
                // attached, and then the banner step is skipped.
                DexFragment dexFragment = (DexFragment) AppProcess.APP_FRAGMENT_MANAGER.B(mainActivity.getString(R.string.general_pokedex));
                if (dexFragment != null) {
                    BannerController bannerController = dexFragment.banner;
                    if (bannerController != null) {
                        bannerController.hideBanner();
                    }
                }
                if (z) {
                    SnackbarHelper snackbarHelper = new SnackbarHelper((CoordinatorLayout) mainActivity.findViewById(R.id.activity_main_coordinator_layout));
                    snackbarHelper.display(mainActivity.getString(R.string.onboarding_notifications_enabled));
                    return;
                }
                return;
            default:
                OnboardingFragment onboardingFragment = ((OnboardingActivity) target).currentScreen;
                // Only the onboarding screen built from onboarding_screen_3 reacts; on any other
                // screen the change is ignored.
                if (onboardingFragment != null && onboardingFragment.layoutResId == R.layout.onboarding_screen_3) {
                    onboardingFragment.setNotificationsState(z);
                    return;
                }
                return;
        }
    }

    @Override
    public void onPlaybackPosition(long j, ByteBuf byteBuf) {
        switch (this.kind) {
            // Both kinds write into the same outputs of the stream. Kind 24 uses consume, and
            // every other kind uses consumeRaw.
            case 24:
                extractor.SeiReaders.consume(j, byteBuf, ((streams.SeiStream) this.target).outputs);
                return;
            default:
                extractor.SeiReaders.consumeRaw(j, byteBuf, ((streams.SeiStream) this.target).outputs);
                return;
        }
    }

    @Override
    public long seekPositionUs(long j) {
        extractor.StreamInfo streamInfo = (extractor.StreamInfo) this.target;
        // Converts microseconds to a sample index, clamped to [0, totalSamples - 1]. For example,
        // 1,500,000 us at 44,100 Hz gives 66,150. Multiplying before dividing keeps sub-second
        // precision.
        return LogTags.constrain((j * streamInfo.sampleRate) / 1000000, 0L, streamInfo.totalSamples - 1);
    }

    public void onPurchaseAcknowledged(purchases.BillingResponse billingResult) {
        Purchase purchase = (Purchase) this.target;
        JSONObject purchaseJson = purchase.c;
        BillingProduct billingProduct = flags.AppFlags.toProduct(purchase);
        // A response code of 0 is the billing success code. The cached flag follows the result,
        // and it is saved on both paths.
        if (billingResult.responseCode == 0) {
            billingProduct.cached = true;
            if (purchase.b() == 1) {
                StringBuilder append = new StringBuilder("Purchase acknowledged successfully (Order ID: ");
                String optString = purchaseJson.optString("orderId");
                // An empty orderId is turned into null, so the log line shows "null" rather than
                // an empty pair of parentheses.
                if (TextUtils.isEmpty(optString)) {
                    optString = null;
                }
                DebugLog.display(append.append(optString).append(")").toString());
            } else {
                DebugLog.display("Purchase acknowledged successfully");
            }
        } else {
            billingProduct.cached = false;
            if (purchase.b() == 1) {
                StringBuilder append2 = new StringBuilder("Purchase acknowledgement failed (Order ID: ");
                String optString2 = purchaseJson.optString("orderId");
                if (TextUtils.isEmpty(optString2)) {
                    optString2 = null;
                }
                DebugLog.display(append2.append(optString2).append(")").toString());
            } else {
                DebugLog.display("Purchase acknowledgement failed");
            }
        }
        billingProduct.save();
    }

    public void onProductsQueried(purchases.BillingResponse responseCode, ArrayList productDetailsList) {
        ProUpgradeActivity upgradeActivity = (ProUpgradeActivity) this.target;
        int i = ProUpgradeActivity.DEFAULT_CODE;
        // On a non-zero response code nothing changes and the price stays as it was.
        if (responseCode.responseCode == 0) {
            Iterator it = productDetailsList.iterator();
            while (it.hasNext()) {
                purchases.ProductListing productDetails = (purchases.ProductListing) it.next();
                // Only the first listing with this product id is used. It is stored even when the
                // price cannot be shown.
                if (productDetails.productId.equals("seldavex_pro_upgrade")) {
                    upgradeActivity.billing = productDetails;
                    // The price becomes visible only when both the view and the offer details
                    // exist.
                    if (upgradeActivity.priceText != null && productDetails.getOfferDetails() != null) {
                        upgradeActivity.priceText.setText(String.format(upgradeActivity.getString(R.string.format_only_price), productDetails.getOfferDetails().formattedPrice));
                        upgradeActivity.priceText.setVisibility(0);
                        return;
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void g(Object obj) {
        screens.InputScreen screen = (screens.InputScreen) this.target;
        // The input is cleared only for status 2; every other status leaves the text alone.
        if (((state.ViewResult) obj).status == 2) {
            screen.inputField.setText("");
        }
    }

    @Override
    public void onSettled() {
        Object target = this.target;
        ((screens.FormScreen) target).proceed();
    }

    @Override // com.google.firebase.inject.Deferred$DeferredHandler
    public void handle(Provider provider) {
        switch (this.kind) {
            case 11:
                Object obj = this.target;
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) obj, provider);
                return;
            default:
                Object obj2 = this.target;
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) obj2, provider);
                return;
        }
    }

    public void markTutorialShown() {
        DexFragment2 dexFragment2 = (DexFragment2) this.target;
        // getString needs the fragment to be attached to a context. When the fragment is detached,
        // the flag is not written.
        if (dexFragment2.isAdded()) {
            AppSettings.getPref().edit().putBoolean(dexFragment2.getString(R.string.settings_key_tutorial_dex_fragment_show), false).apply();
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        // Kinds 16 to 18 ignore the finished task itself. Only the default kind passes it on.
        switch (this.kind) {
            case 16:
                Object target = this.target;
                c0_2.b((Intent) target);
                return;
            case 17:
                Object target2 = this.target;
                ((com.google.firebase.messaging.e0_2) target2).b.trySetResult(null);
                return;
            case 18:
                Object target3 = this.target;
                ((ScheduledFuture) target3).cancel(false);
                return;
            default:
                Object target4 = this.target;
                NotificationUtils.onTokenComplete((Context) target4, task);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exc) {
        ((viewmodel.ResultModel) this.target).setResult(state.ViewResult.forFailure(exc));
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        Object target = this.target;
        UpdateController.handleUpdateInfo((UpdateController) target, (flags.UpdateInfo) obj);
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object obj) {
        Object target = this.target;
        return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) target, (ConfigContainer) obj);
    }

    @Override
    public void onSuccess(results.OperationResult result) {
        // Posting to the main looper makes the listener run on the main thread, whichever thread
        // delivered the result.
        new Handler(Looper.getMainLooper()).post(new AbilityRepository(23, (results.ResultListener) this.target, result));
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task it) throws Exception {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 13:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) target, it);
            case 14:
                return Utils.a((CountDownLatch) target, it);
            case 15:
                com.google.firebase.messaging.n_2 client = (com.google.firebase.messaging.n_2) target;
                client.getClass();
                // getResult(IOException.class) rethrows a task IOException as is. A null bundle is
                // treated as the service being unavailable.
                Bundle bundle = (Bundle) it.getResult(IOException.class);
                if (bundle == null) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                // The keys are checked in this order. A registration id wins over "unregistered",
                // which wins over "error".
                String paramName = bundle.getString("registration_id");
                if (paramName != null) {
                    return paramName;
                }
                String paramName2 = bundle.getString("unregistered");
                if (paramName2 != null) {
                    return paramName2;
                }
                String getAll = bundle.getString("error");
                // The error value "RST" is reported as INSTANCE_ID_RESET. Any other error value
                // becomes the exception message.
                if ("RST".equals(getAll)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (getAll != null) {
                    throw new IOException(getAll);
                }
                // Reached only when none of the three keys is present. The new Throwable records
                // the call stack in the warning.
                Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            default:
                return FirebaseRemoteConfig.e((Task) target, it);
        }
    }
}

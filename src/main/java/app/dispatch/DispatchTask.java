/*
 * Forwards each callback to the single target object, cast to whatever class that callback needs.
 * Billing acknowledgement goes to a Purchase, product details to the upgrade screen, a finished
 * tap-target sequence to the main dex fragment, an update-info success to the update manager and a
 * bottom-navigation pick to the dex entry activity. Only permission results and task completion
 * branch on kind. A task must be registered only for callbacks whose cast matches its target, or
 * the callback throws ClassCastException.
 */
package app.dispatch;

import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.DexEntryActivity;
import com.ellazo.seldavex.activities.ProUpgradeActivity;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.activities.onboarding.OnboardingActivity;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.BannerController;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;
import com.ellazo.seldavex.misc.classes.utilities.NotificationUtils;
import com.ellazo.seldavex.misc.classes.utilities.SnackbarHelper;

import app.account.AppUpdateManager;
import app.dex.ui.DexFragment;
import app.dex.ui.MainDexFragment;
import app.dex.ui2.DexEntryFragment;
import app.dex.ui2.DexEntryInfoFragment;
import app.dex.ui2.DexEntryMoreFragment;
import app.dex.ui2.DexListFragment;
import billing.BillingProduct;
import callbacks.PermissionResultCallback;
import onboarding.OnboardingFragment;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * Catch-all dispatcher: one target object and an int selector that picks
 * which method to forward to.
 */
public final class DispatchTask implements PermissionResultCallback, OnCompleteListener, OnSuccessListener, AcknowledgePurchaseResponseListener, ProductDetailsResponseListener, NavigationBarView.OnItemSelectedListener, MaterialTapTargetSequence.SequenceCompleteListener {
    /**
     * Selector read only by onResult and onComplete; the other callbacks ignore it.
     */
    public final int kind;
    public final Object target;

    public DispatchTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // callbacks.PermissionResultCallback
    public void onResult(boolean z) {
        int i = this.kind;
        Object target = this.target;
        // Kind 9 treats the target as MainActivity; every other kind treats it as
        // OnboardingActivity.
        switch (i) {
            case 9:
                MainActivity mainActivity = (MainActivity) target;
                boolean z2 = MainActivity.onboardingLaunched;
                // The banner is hidden whether permission was granted or not, and only if the dex
                // fragment is found by its tag and has a banner.
                DexFragment dexFragment = (DexFragment) AppProcess.APP_FRAGMENT_MANAGER.findFragmentByTag(mainActivity.getString(R.string.general_pokedex));
                if (dexFragment != null) {
                    BannerController bannerController = dexFragment.banner;
                    if (bannerController != null) {
                        bannerController.hideBanner();
                    }
                }
                // Only a granted permission shows the confirmation snackbar; a refusal just
                // returns.
                if (z) {
                    SnackbarHelper snackbarHelper = new SnackbarHelper((CoordinatorLayout) mainActivity.findViewById(R.id.activity_main_coordinator_layout));
                    snackbarHelper.display(mainActivity.getString(R.string.onboarding_notifications_enabled));
                    return;
                }
                return;
            default:
                OnboardingFragment onboardingFragment = ((OnboardingActivity) target).currentScreen;
                // The result is applied only while the onboarding screen built from
                // onboarding_screen_3 is on show; on any other screen, or with no screen, it is
                // dropped.
                if (onboardingFragment != null && onboardingFragment.layoutResId == R.layout.onboarding_screen_3) {
                    onboardingFragment.setNotificationsState(z);
                    return;
                }
                return;
        }
    }

    @Override // kind 10
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        Purchase purchase = (Purchase) this.target;
        // The product is looked up before the result is checked, so both outcomes update and then
        // save the same record.
        BillingProduct billingProduct = flags.AppFlags.getProductForPurchase(purchase);
        // Response code 0 is the billing library's OK; any other code counts as a failure and
        // clears cached.
        if (billingResult.getResponseCode() == 0) {
            billingProduct.cached = true;
            // State 1 is the library's PURCHASED state, the only case where the order ID is
            // logged.
            if (purchase.getPurchaseState() == 1) {
                StringBuilder append = new StringBuilder("Purchase acknowledged successfully (Order ID: ");
                String optString = purchase.getOrderId();
                // An empty order ID becomes null, so the log reads for example "Purchase
                // acknowledged successfully (Order ID: null)".
                if (TextUtils.isEmpty(optString)) {
                    optString = null;
                }
                DebugLog.display(append.append(optString).append(")").toString());
            } else {
                DebugLog.display("Purchase acknowledged successfully");
            }
        } else {
            billingProduct.cached = false;
            if (purchase.getPurchaseState() == 1) {
                StringBuilder append2 = new StringBuilder("Purchase acknowledgement failed (Order ID: ");
                String optString2 = purchase.getOrderId();
                if (TextUtils.isEmpty(optString2)) {
                    optString2 = null;
                }
                DebugLog.display(append2.append(optString2).append(")").toString());
            } else {
                DebugLog.display("Purchase acknowledgement failed");
            }
        }
        // Saved on both success and failure, so a failed acknowledgement overwrites an earlier
        // cached = true.
        billingProduct.save();
    }

    @Override // kind 7
    public void onProductDetailsResponse(BillingResult responseCode, List<ProductDetails> productDetailsList) {
        ProUpgradeActivity upgradeActivity = (ProUpgradeActivity) this.target;
        int i = ProUpgradeActivity.DEFAULT_CODE;
        // A non-OK response leaves billing and the price text unchanged.
        if (responseCode.getResponseCode() == 0) {
            Iterator it = productDetailsList.iterator();
            while (it.hasNext()) {
                ProductDetails productDetails = (ProductDetails) it.next();
                // The loop stops at the first product with this ID; other products are skipped.
                if (productDetails.getProductId().equals("seldavex_pro_upgrade")) {
                    upgradeActivity.billing = productDetails;
                    // billing is set even when the price cannot be shown, because priceText is
                    // missing or there is no one-time offer.
                    if (upgradeActivity.priceText != null && productDetails.getOneTimePurchaseOfferDetails() != null) {
                        upgradeActivity.priceText.setText(String.format(upgradeActivity.getString(R.string.format_only_price), productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice()));
                        // 0 is View.VISIBLE.
                        upgradeActivity.priceText.setVisibility(0);
                        return;
                    }
                    return;
                }
            }
        }
    }

    @Override // kind 4
    public void onSequenceComplete() {
        MainDexFragment dexFragment2 = (MainDexFragment) this.target;
        // getString on a fragment needs it attached, so a sequence finishing after the fragment
        // left its activity writes nothing.
        if (dexFragment2.isAdded()) {
            // Setting the show flag to false marks the dex tutorial as seen.
            AppSettings.getPref().edit().putBoolean(dexFragment2.getString(R.string.settings_key_tutorial_dex_fragment_show), false).apply();
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        // Kind 18 ignores the finished task itself. Only the default kind passes it on.
        switch (this.kind) {
            case 18:
                Object target3 = this.target;
                ((ScheduledFuture) target3).cancel(false);
                return;
            default:
                Object target4 = this.target;
                // The target is a Context, and the completed task is passed unchanged to the token
                // handler.
                NotificationUtils.onTokenComplete((Context) target4, task);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        Object target = this.target;
        // Takes no notice of kind: any success result is cast to AppUpdateInfo.
        AppUpdateManager.handleUpdateInfo((AppUpdateManager) target, (AppUpdateInfo) obj);
    }

    @Override // kind 6: the dex entry's bottom navigation (the tab switch of app.dex.TypedDelegate)
    public boolean onNavigationItemSelected(MenuItem item) {
        DexEntryActivity activity = (DexEntryActivity) this.target;
        Fragment fragmentToShow = null;
        String title = null;
        // Each selection builds a new fragment, and its title string doubles as the fragment's tag
        // in the replace call.
        if (item.getItemId() == R.id.activity_dex_entry_menu_info) {
            fragmentToShow = new DexEntryInfoFragment();
            title = activity.getString(R.string.dex_entry_tab_info);
        } else if (item.getItemId() == R.id.activity_dex_entry_menu_moves) {
            fragmentToShow = new DexListFragment();
            title = activity.getString(R.string.dex_entry_tab_moves);
        } else if (item.getItemId() == R.id.activity_dex_entry_menu_more) {
            fragmentToShow = new DexEntryMoreFragment();
            title = activity.getString(R.string.dex_entry_tab_more);
        } else if (item.getItemId() == R.id.activity_dex_entry_menu_menu) {
            fragmentToShow = new DexEntryFragment();
            title = activity.getString(R.string.general_menu);
        }
        // An unknown item ID leaves fragmentToShow null, and a missing fragment manager skips the
        // swap too.
        if (activity.fragmentManager != null && fragmentToShow != null) {
            activity.fragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.activity_dex_entry_fragment_frame, fragmentToShow, title)
                    .commit();
        }
        // The item is always shown as selected, even when no tab was switched.
        return true;
    }
}

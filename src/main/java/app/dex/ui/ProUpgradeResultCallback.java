/*
 * Runs after one of two actions finishes, chosen by kind. With kind 0 the target is a DexFragment
 * and index names a list: the user's saved data for that list is cleared, the adapter emptied and
 * the empty state shown. Any other kind treats the target as a BillingManager and index as a
 * purchase result code. It then logs an analytics event and writes a matching message on the pro
 * upgrade screen.
 */
package app.dex.ui;

import android.view.View;
import android.widget.TextView;

import app.billing.BillingManager;
import callbacks.Callback;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.ProUpgradeActivity;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import app.ui.callbacks.ProUpgradeClickListener;
import flags.AppFlags;

import java.util.ArrayList;

public final class ProUpgradeResultCallback implements Callback {

    /**
     * A DexFragment for kind 0 and a BillingManager for every other kind; the wrong type fails the
     * cast in runCallback.
     */
    public final Object target;
    public final int index;
    public final int kind;

    public ProUpgradeResultCallback(Object targetRef, int index, int action) {
        this.index = index;
        this.kind = action;
        this.target = targetRef;
    }

    @Override
    public void runCallback() {
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                DexFragment context = (DexFragment) obj;

                UserDataManager userManager = UserDataManager.get();

                userManager.clearAll(this.index);
                // The adapter may not exist yet. The data is cleared and the empty state shown
                // either way.
                if (context.dexAdapter != null) {
                    context.dexAdapter.updateList(new ArrayList(), false);
                    context.dexAdapter.notifyDataSetChanged();
                }
                context.showEmptyState(this.index, true);
                // Only for index 5 is the caught percentage text refreshed after clearing.
                if (this.index == 5) {
                    context.caughtPercentageView.setText(userManager.getCaughtPercentageString());
                }
                return;
            }
            default: {
                BillingManager manager = (BillingManager) obj;
                int i = this.index;
                ProUpgradeActivity activity = manager.activity;
                // With no activity attached there is no screen to update, so the result is dropped
                // without logging.
                if (activity != null) {
                    TextView purchaseInfo = (TextView) activity.findViewById(R.id.activity_pro_upgrade_text_why_upgrade);
                    if (i == 0) {
                        AnalyticsLogger.logEvent(activity, "user_upgraded_to_pro");
                        TextView purchaseStatus = (TextView) activity.findViewById(R.id.activity_pro_upgrade_text_why_upgrade);
                        // Code 0 alone does not show the thanks text; that needs AppFlags to
                        // report pro. Then the price is hidden and the button is rewired to kind 2
                        // of ProUpgradeClickListener. If pro is not reported, a locally verified
                        // or pending purchase of either product shows the restart prompt;
                        // otherwise an auth failure message appears.
                        if (AppFlags.isPro()) {
                            activity.restartOnBack = true;
                            purchaseStatus.setText(R.string.pro_text_thanks);
                            View priceView = activity.priceText;
                            if (priceView != null) {
                                priceView.setVisibility(8);
                            }
                            activity.upgradeButton.setText(R.string.pro_button_unlock);
                            activity.upgradeButton.setOnClickListener(new ProUpgradeClickListener(activity, 2));
                        } else if (AppFlags.getProductForKey("seldavex_pro_upgrade").localVerified || AppFlags.getProductForKey("seldavex_pro_upgrade").pending
                                || AppFlags.getProductForKey("seldavex_play_pass").localVerified || AppFlags.getProductForKey("seldavex_play_pass").pending) {
                            activity.showPendingRestart();
                        } else {
                            purchaseStatus.setText(R.string.pro_text_fail_auth);
                        }
                    } else if (i == 1) {
                        AnalyticsLogger.logEvent(activity, "user_canceled_upgrade_to_pro");
                        purchaseInfo.setText(R.string.pro_text_fail_canceled);
                    } else if (i == 2) {
                        AnalyticsLogger.logEvent(activity, "user_pro_canceled_no_internet");
                        purchaseInfo.setText(R.string.pro_text_fail_no_network);
                    } else if (i == -3) {
                        AnalyticsLogger.logEvent(activity, "user_pro_canceled_timeout");
                        purchaseInfo.setText(R.string.pro_text_fail_timeout);
                    } else if (i == 4) {
                        AnalyticsLogger.logEvent(activity, "user_pro_canceled_unavailable");
                        purchaseInfo.setText(R.string.pro_text_fail_item_unavailable);
                    } else if (i == 7) {
                        AnalyticsLogger.logEvent(activity, "user_pro_canceled_already_owned");
                        purchaseInfo.setText(R.string.pro_text_fail_item_owned);
                    } else {
                        purchaseInfo.setText(R.string.pro_text_fail);
                    }
                }
                return;
            }

        }
    }
}

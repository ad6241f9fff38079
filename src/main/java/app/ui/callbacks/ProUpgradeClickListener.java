/*
 * Click handler for the upgrade screen. Type 0 starts a purchase of the activity's ProductDetails
 * through the shared billing client, or shows a failure text when there are no product details.
 * Any other type calls finishOrRestart on the activity.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.TextView;

import app.billing.BillingHolder;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.ProUpgradeActivity;

import java.util.Collections;

public final class ProUpgradeClickListener implements View.OnClickListener {

    public final int type;
    public final ProUpgradeActivity activity;

    public ProUpgradeClickListener(ProUpgradeActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        ProUpgradeActivity act = activity;
        switch (type) {
            case 0:
                ProductDetails tempBilling = act.billing;
                // Without product details no purchase can start, so R.string.pro_text_fail goes
                // into the why-upgrade text view instead.
                if (tempBilling != null) {
                    BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(tempBilling)
                            .build();
                    // The flow takes a list of product params; a singleton list buys exactly this
                    // one product.
                    BillingFlowParams billingParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(Collections.singletonList(productParams))
                            .build();
                    // act.activity is the Activity that hosts the purchase UI; Play Billing
                    // reports the purchase result through the client's purchases-updated listener,
                    // not through this call.
                    BillingHolder.manager.billingClient.launchBillingFlow(act.activity, billingParams);
                } else {
                    TextView infoText = (TextView) act.findViewById(R.id.activity_pro_upgrade_text_why_upgrade);
                    if (infoText != null) {
                        infoText.setText(R.string.pro_text_fail);
                    }
                }
                return;
            case 1:
                int code = ProUpgradeActivity.DEFAULT_CODE;
                // Type 1 and the default case do the same thing.
                act.finishOrRestart();
                return;
            default:
                code = ProUpgradeActivity.DEFAULT_CODE;
                act.finishOrRestart();
        }
    }
}

package app.ui.callbacks;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.billing.BillingHolder;

import app.immutable.h0_2;
import app.immutable.w0_2;

import com.bumptech.glide.l_2;
import com.google.android.gms.internal.play_billing.zzbe;
import com.google.android.gms.internal.play_billing.zzco;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.ProUpgradeActivity;

import java.util.ArrayList;

import v5.f_2;
import v5.p_2;

/**
 * Click handler. Type 0 starts the purchase flow; type 1 and any other type call finishOrRestart.
 */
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
                // Without loaded billing details, no purchase starts. The info text shows the
                // failure string instead.
                f_2 tempBilling = act.billing;
                if (tempBilling != null) {
                    oh.b_2 paramBuilderHelper = new oh.b_2(26, false);
                    paramBuilderHelper.b = tempBilling;
                    if (tempBilling.a() != null) {
                        tempBilling.a().getClass();
                        // The offer token is copied only when non-null. The second check runs only
                        // when the details' h field is set, and its message then requires a token.
                        String offerToken = tempBilling.a().b;
                        if (offerToken != null) {
                            paramBuilderHelper.c = offerToken;
                        }
                    }
                    zzbe.zzc(paramBuilderHelper.b, "ProductDetails is required for constructing ProductDetailsParams.");
                    if (((f_2) paramBuilderHelper.b).h != null) {
                        zzbe.zzc((String) paramBuilderHelper.c, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
                    }
                    v5.b_2 paramsHelper = new v5.b_2(paramBuilderHelper);
                    w0_2 paramHelperWrap = h0_2.r(paramsHelper);
                    ArrayList arrayList = new ArrayList(paramHelperWrap);
                    boolean isListEmpty = arrayList.isEmpty();
                    if (isListEmpty) {
                        throw new IllegalArgumentException("Details of the products must be provided.");
                    }
                    arrayList.forEach(new p_2());
                    l_2 billingParamBuilder = new l_2();
                    // True only when the first product's JSON has a non-empty packageName.
                    billingParamBuilder.a = !isListEmpty && !((v5.b_2) arrayList.get(0)).a.b.optString("packageName").isEmpty();
                    boolean chk1 = false;
                    // TextUtils.isEmpty(null) is true, so chk1 stays false and the "not both"
                    // exception is never thrown here.
                    if (!TextUtils.isEmpty(null) || !TextUtils.isEmpty(null)) {
                        chk1 = true;
                    }
                    boolean chk2 = TextUtils.isEmpty(null);
                    if (chk1 && !chk2) {
                        throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                    }
                    billingParamBuilder.b = new u8.e_2(3);
                    billingParamBuilder.d = new ArrayList();
                    billingParamBuilder.c = zzco.zzk(arrayList);
                    // act.activity is passed as the host for the billing UI.
                    BillingHolder.manager.billingClient.d(act.activity, billingParamBuilder);
                } else {
                    TextView infoText = (TextView) act.findViewById(R.id.activity_pro_upgrade_text_why_upgrade);
                    if (infoText != null) {
                        infoText.setText(R.string.pro_text_fail);
                    }
                }
                return;
            case 1:
                int code = ProUpgradeActivity.DEFAULT_CODE;
                act.finishOrRestart();
                return;
            default:
                code = ProUpgradeActivity.DEFAULT_CODE;
                act.finishOrRestart();
        }
    }
}

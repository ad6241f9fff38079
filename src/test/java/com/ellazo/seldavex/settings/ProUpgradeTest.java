/*
 * Robolectric tests drive the Pro upgrade activity through its billing flow. Each test first
 * resets static state, then opens the activity with an intent extra saying whether the upgrade is
 * required, and waits until its billing object exists. It then either clicks the upgrade button or
 * feeds results straight to BillingHolder.manager.onPurchasesUpdated. Finally it checks the
 * explanation text, the Pro flag and the finish result or restart intent.
 */
package com.ellazo.seldavex.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.ProUpgradeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import app.billing.BillingHolder;
import flags.AppFlags;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J71-J72: the Pro upgrade screen, its product query and the purchase results. */
@RunWith(RobolectricTestRunner.class)
public class ProUpgradeTest {
    /**
     * Set by open and read by info and by the wait conditions, so each test works on the most
     * recently opened activity.
     */
    private ProUpgradeActivity activity;

    @Before
    public void setUp() throws Exception {
        // Without this reset, owned purchases or a Pro flag left by an earlier test in the same
        // JVM would change what the screen shows.
        Ui.freshProcess();
    }

    private ProUpgradeActivity open(boolean required) throws Exception {
        // The extra key comes from a string resource, so the test always uses the same key text as
        // that resource holds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProUpgradeActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.pro_upgrade_required_key), required);
        // setup() runs the activity through create, start and resume before billing is checked.
        activity = Robolectric.buildActivity(ProUpgradeActivity.class, intent).setup().get();
        // billing can be assigned after resume, so this idles the main looper in 50 ms steps, up
        // to 400 of them, until it is set.
        Ui.idleUntil(() -> activity.billing != null);
        return activity;
    }

    /**
     * Failure, cancel and pending messages all land in this one text view, so each assertion
     * compares against it.
     */
    private String info() {
        return ((TextView) activity.findViewById(R.id.activity_pro_upgrade_text_why_upgrade)).getText().toString();
    }

    @Test
    public void queriesTheProductAndAnAbandonedPurchaseSaysCanceled() throws Exception {
        open(false);
        assertEquals("seldavex_pro_upgrade", activity.billing.getProductId());
        // the stand-in store knows no price: the price line stays as the layout has it, no "Only" text
        assertFalse(activity.priceText.getText().toString().startsWith("Only"));
        // The purchase reply arrives asynchronously, hence the wait for the canceled text rather
        // than an immediate check.
        activity.upgradeButton.performClick();
        Ui.idleUntil(() -> info().equals(activity.getString(R.string.pro_text_fail_canceled)));
        assertEquals(activity.getString(R.string.pro_text_fail_canceled), info());
        // A canceled purchase must leave the user without Pro.
        assertFalse(AppFlags.isPro());
    }

    @Test
    public void resultCodesShowTheirTexts() throws Exception {
        open(false);
        // In the Play Billing library, code 2 is SERVICE_UNAVAILABLE, 7 is ITEM_ALREADY_OWNED and
        // 6 is ERROR; failures pass a null purchase list.
        BillingHolder.manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(2).build(), null);
        assertEquals(activity.getString(R.string.pro_text_fail_no_network), info());
        BillingHolder.manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(7).build(), null);
        assertEquals(activity.getString(R.string.pro_text_fail_item_owned), info());
        BillingHolder.manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(6).build(), null);
        assertEquals(activity.getString(R.string.pro_text_fail), info());
    }

    @Test
    public void ownedPurchaseWithoutServerCheckWaitsForRestartAndAnswersOkWhenRequired() throws Exception {
        open(true);
        List<Purchase> owned = Collections.singletonList(new Purchase(
                "{\"productId\":\"seldavex_pro_upgrade\",\"purchaseToken\":\"t2\",\"purchaseState\":0}", ""));
        BillingClient.setOwnedPurchasesForTest(owned);
        // The same list is registered as owned and delivered with code 0 (OK), so both the update
        // and any later owned-purchase query see it.
        BillingHolder.manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), owned);
        // A condition that is always true makes idleUntil run exactly one 50 ms idle step and
        // return.
        Ui.idleUntil(() -> true);
        // the purchase check stays in force: no server verification here, so not pro, only pending
        assertFalse(AppFlags.isPro());
        assertEquals(activity.getString(R.string.pro_text_pending), info());
        Button button = activity.upgradeButton;
        assertEquals(activity.getString(R.string.pro_button_restart), button.getText().toString());
        // With required set to true, the restart button finishes the activity with RESULT_OK
        // instead of restarting the app.
        button.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void restartWhenNotRequired() throws Exception {
        open(false);
        // Called directly to reach the pending state without a purchase.
        activity.showPendingRestart();
        activity.upgradeButton.performClick();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // When the upgrade is not required, the button starts a new task with
        // FLAG_ACTIVITY_CLEAR_TASK, and the price line is hidden.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(View.GONE, activity.priceText.getVisibility());
    }
}

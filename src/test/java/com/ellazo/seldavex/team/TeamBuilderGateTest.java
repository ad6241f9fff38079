/*
 * Checks that the team builder screen shuts out users who are not pro. With no owned purchase, the
 * screen finishes at once. An owned purchase that passes the local check during MainActivity start
 * still does not make the user pro without the server confirming it. setUp clears the billing
 * client's owned purchases and the static product flags before each test, because both outlive a
 * single test in one process.
 */
package com.ellazo.seldavex.team;

import android.app.Application;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.TeamBuilderActivity;
import com.ellazo.seldavex.activities.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import flags.AppFlags;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J51: the team builder is pro-only; pro comes only from the app's own purchase check. */
@RunWith(RobolectricTestRunner.class)
public class TeamBuilderGateTest {

    @Before
    public void setUp() {
        // This is a static test hook, so a purchase set by an earlier test would otherwise still
        // count as owned here.
        BillingClient.setOwnedPurchasesForTest(Collections.emptyList());
        AppFlags.productFlags = null;
    }

    private static boolean openTeamBuilderFinishes() {
        // setup() runs create, start and resume, and the activity decides during that run, so
        // isFinishing() is already true when access is refused.
        return Robolectric.buildActivity(TeamBuilderActivity.class).setup().get().isFinishing();
    }

    @Test
    public void notProFinishesAtOnce() {
        assertFalse(AppFlags.isPro());
        assertTrue(openTeamBuilderFinishes());
    }

    @Test
    public void ownedPurchaseIsVerifiedLocallyAtMainStartButNeedsTheServerCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BillingClient.setOwnedPurchasesForTest(Collections.singletonList(new Purchase(
                "{\"productId\":\"seldavex_pro_upgrade\",\"purchaseToken\":\"team\",\"purchaseState\":0}", "")));
        // Marks onboarding as done before MainActivity starts, as TeamHost also does when it opens
        // the team builder.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.settings_key_did_onboarding_v2), true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Runs up to 400 rounds of idling the main looper plus 50 ms of real sleep, about 20
        // seconds in all, so work finishing outside the looper can set localVerified; the loop
        // stops as soon as it is set.
        for (int i = 0; i < 400 && !AppFlags.getProductForKey(AppFlags.PRO_UPGRADE).localVerified; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(AppFlags.getProductForKey(AppFlags.PRO_UPGRADE).localVerified);
        // no server confirms the purchase and Remote Config keeps skip_server_verification false: still not pro
        assertFalse(AppFlags.isPro());
        assertTrue(openTeamBuilderFinishes());
    }
}

/*
 * Drives the consent step of MainActivity's start and the NoConsentActivity screen under
 * Robolectric. Each test begins with Ui.freshProcess(), and onboarded() stores a verified birth
 * date and marks onboarding done so the start path reaches consent. Tests that set
 * ConsentOptions.debugGeographyForTests to 1 expect the consent form and the no-consent screen,
 * while the test that leaves it alone expects the ad request configuration to be set straight from
 * the user's age.
 */
package com.ellazo.seldavex.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.ProUpgradeActivity;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.activities.main.NoConsentActivity;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;

import app.consentsettings.ConsentOptions;
import consent.ConsentManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J69-J70: consent at start for non-pro users, and the no-consent screen. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Before
    public void setUp() throws Exception {
        Ui.freshProcess();
    }

    /** A user who finished onboarding, born this many years ago. */
    private static void onboarded(int age) {
        // The extra day puts the birthday just past, so the age worked out from it equals age
        // whatever today is.
        LocalDate birth = LocalDate.now().minusYears(age).minusDays(1);
        // Saved as unpadded day/month/year, so a birth on 5 March is stored as "5/3/" followed by
        // the year.
        AppSettings.saveVerifiedDateOfBirthString(birth.getDayOfMonth() + "/" + birth.getMonthValue() + "/" + birth.getYear());
        AppSettings.setOnboardingDone();
    }

    @Test
    public void outsideEeaAdsAreSetUpByAge() throws Exception {
        onboarded(20);
        // Only create() runs; the configuration is set later, so the test polls for it.
        Robolectric.buildActivity(MainActivity.class).create();
        ConsentManager consent = ConsentManager.get();
        assertTrue(Ui.idleUntil(() -> consent.requestConfiguration != null));
        // For a 20-year-old on this path the configuration carries rating "MA" and child-directed
        // tag 0, and no extra ad request bundle is built.
        assertEquals("MA", consent.requestConfiguration.getMaxAdContentRating());
        assertEquals(0, consent.requestConfiguration.getTagForChildDirectedTreatment());
        assertNull(consent.adRequestBundle);
    }

    @Test
    public void eeaWithoutConsentGetsFormThenNoConsentScreen() throws Exception {
        onboarded(20);
        ConsentOptions.debugGeographyForTests = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        // Polls until MainActivity starts another activity; it must be NoConsentActivity, and no
        // ad request configuration may have been built.
        Ui.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NoConsentActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ConsentManager.get().requestConfiguration);
    }

    @Test
    public void noConsentScreenButtons() throws Exception {
        onboarded(20);
        ConsentOptions.debugGeographyForTests = 1;
        NoConsentActivity screen = Robolectric.buildActivity(NoConsentActivity.class).setup().get();
        // The screen serves as both arguments and no callback is passed; the test then waits until
        // consentIs(2) before reading the title.
        ConsentManager.get().requestConsentInfo(screen, screen, (callbacks.Callback) null);
        Ui.idleUntil(() -> ConsentManager.get().consentIs(2));
        String title = ((TextView) screen.findViewById(R.id.activity_no_consent_title)).getText().toString();

        // Retake: the form closes with no choice → screen unchanged
        screen.findViewById(R.id.activity_no_consent_retake_form_button).performClick();
        Ui.idleUntil(() -> true);
        assertEquals(title, ((TextView) screen.findViewById(R.id.activity_no_consent_title)).getText().toString());

        // Go pro → ProUpgradeActivity 1114, answered with RESULT_OK → restart
        screen.findViewById(R.id.activity_no_consent_call_to_action_button).performClick();
        // The call to action starts ProUpgradeActivity for result with request code 1114 and the
        // upgrade-required extra set to true.
        ShadowActivity.IntentForResult upgrade = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1114, upgrade.requestCode);
        assertEquals(ProUpgradeActivity.class.getName(), upgrade.intent.getComponent().getClassName());
        assertTrue(upgrade.intent.getBooleanExtra(screen.getString(R.string.pro_upgrade_required_key), false));
        shadowOf(screen).receiveResult(upgrade.intent, Activity.RESULT_OK, null);
        Intent restart = shadowOf(screen).getNextStartedActivity();
        // Answering RESULT_OK must start an activity with FLAG_ACTIVITY_CLEAR_TASK set, which the
        // bit test checks.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void noConsentBackOnceAsksAgain() throws Exception {
        NoConsentActivity screen = Robolectric.buildActivity(NoConsentActivity.class).setup().get();
        // A single back press must show the press-again message and leave the activity running.
        screen.onBackPressed();
        Ui.idleUntil(() -> Ui.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.general_press_back_again)));
        assertTrue(Ui.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.general_press_back_again)));
        assertFalse(screen.isFinishing());
    }
}

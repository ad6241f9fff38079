/*
 * Walks the three-page onboarding pager under Robolectric. open() builds the activity and waits
 * for its first screen. page(n) waits until the pager shows position n with a created view. pick()
 * chooses day, month and year in the spinners, and toPage3() chains these with a birth date.
 * open() sets the activity and controller fields the other helpers read, so it must run first.
 * Tests cover the bar colours and restart on recreation, offline handling, birth-date checks and
 * age, consent on the last page, and the last page's permission, sign-in, upgrade and start
 * buttons.
 */
package com.ellazo.seldavex.settings;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.ProUpgradeActivity;
import com.ellazo.seldavex.activities.onboarding.OnboardingActivity;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.firebase.ui.auth.KickoffActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;

import app.consentsettings.ConsentOptions;
import callbacks.Callback;
import consent.ConsentManager;
import onboarding.OnboardingFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J64-J68: the onboarding pages and their buttons. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * Set by open(); page, pick and the tests all read it.
     */
    private OnboardingActivity activity;
    private ActivityController<OnboardingActivity> controller;

    @Before
    public void setUp() throws Exception {
        Ui.freshProcess();
    }

    private OnboardingActivity open() throws Exception {
        controller = Robolectric.buildActivity(OnboardingActivity.class).setup();
        activity = controller.get();
        // setup() returns before the first screen is set, so the test polls for it.
        Ui.idleUntil(() -> activity.currentScreen != null);
        return activity;
    }

    private OnboardingFragment page(int position) throws Exception {
        // The fragment can exist before its view is created, so the test waits for the pager
        // position, the fragment and its view together.
        Ui.idleUntil(() -> activity.viewPager.getCurrentItem() == position && activity.pagerAdapter.getFragment(position) != null
                && activity.pagerAdapter.getFragment(position).getView() != null);
        return activity.pagerAdapter.getFragment(position);
    }

    private void pick(OnboardingFragment page2, LocalDate date) throws Exception {
        pick(page2, date.getDayOfMonth(), date.getMonthValue(), date.getYear());
    }

    private void pick(OnboardingFragment page2, int day, int month, int year) throws Exception {
        // Adding 1 maps an option index to its spinner position, so index 0 of dayOptions selects
        // position 1; a value missing from the options gives indexOf -1 and so position 0.
        page2.daySpinner.setSelection(page2.dayOptions.indexOf(String.valueOf(day)) + 1);
        page2.monthSpinner.setSelection(page2.monthOptions.indexOf(String.valueOf(month)) + 1);
        page2.yearSpinner.setSelection(page2.yearOptions.indexOf(String.valueOf(year)) + 1);
        // The date text shows once a full date is picked, whether valid or not, so it is the
        // signal that checking has run.
        Ui.idleUntil(() -> page2.dateText.getVisibility() == View.VISIBLE);
    }

    /** Through pages 1 and 2 with this birth date. */
    private OnboardingFragment toPage3(LocalDate birth) throws Exception {
        open();
        page(0).getView().findViewById(R.id.onboarding_screen_1_continue_fab).performClick();
        OnboardingFragment page2 = page(1);
        pick(page2, birth);
        page2.continueButton.performClick();
        OnboardingFragment page3 = page(2);
        // Page 3 is ready once it is the current screen and its scroll view is visible.
        Ui.idleUntil(() -> activity.currentScreen == page3 && page3.getView().findViewById(R.id.onboarding_screen_3_scroll_view).getVisibility() == View.VISIBLE);
        return page3;
    }

    @Test
    public void startsWithThreeRedPages() throws Exception {
        open();
        assertEquals(3, activity.pagerAdapter.getItemCount());
        // Both the status bar and the navigation bar must use the app red.
        assertEquals(activity.getColor(R.color.app_red), activity.getWindow().getStatusBarColor());
        assertEquals(activity.getColor(R.color.app_red), activity.getWindow().getNavigationBarColor());
        assertTrue(Ui.logged("user_started_onboarding"));
        // recreation restarts the app
        controller.recreate();
        Intent restart = shadowOf(controller.get()).getNextStartedActivity();
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void offlineContinueShowsSnackbarAndStays() throws Exception {
        open();
        // A null active network makes the device look offline, so the continue button must show
        // the offline text and the pager must stay at 0.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page(0).getView().findViewById(R.id.onboarding_screen_1_continue_fab).performClick();
        Ui.idleUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.onboarding_offline)));
        assertTrue(Ui.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.onboarding_offline)));
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void birthDateValidatedSavedAndAged() throws Exception {
        open();
        page(0).getView().findViewById(R.id.onboarding_screen_1_continue_fab).performClick();
        OnboardingFragment page2 = page(1);
        assertNotEquals(View.VISIBLE, page2.continueButton.getVisibility()); // no date picked yet
        pick(page2, 29, 2, 2001); // 29/2/2001 does not exist
        assertEquals(activity.getString(R.string.onboarding_invalid_date), page2.dateText.getText().toString());
        assertNotEquals(View.VISIBLE, page2.continueButton.getVisibility());
        // born 20 years ago, 10 days before today's date: 20 (a 1-based month used as a Calendar month would say 19)
        LocalDate birth = LocalDate.now().minusYears(20).minusDays(10);
        pick(page2, birth);
        assertEquals(activity.getString(R.string.onboarding_valid_date), page2.dateText.getText().toString());
        // The birth date is saved unpadded under the v2 key, and the age read back is 20.
        assertEquals(birth.getDayOfMonth() + "/" + birth.getMonthValue() + "/" + birth.getYear(),
                AppSettings.getPref().getString(activity.getString(R.string.settings_key_verified_date_of_birth_v2), ""));
        assertEquals(20, AppSettings.getVerifiedAge());
        Ui.idleUntil(() -> page2.continueButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page2.continueButton.getVisibility());
        TextView why = page2.getView().findViewById(R.id.onboarding_screen_2_why_we_need_button);
        why.performClick();
        // The why button opens a fragment tagged with the button's own text.
        Ui.idleUntil(() -> page2.getParentFragmentManager().findFragmentByTag(why.getText().toString()) != null);
        assertNotNull(page2.getParentFragmentManager().findFragmentByTag(why.getText().toString()));
        page2.getView().findViewById(R.id.user_agreement_privacy_policy_button).performClick();
        // The privacy policy link is started through the application, so its intent is read from
        // the application's shadow.
        assertEquals(activity.getString(R.string.auth_privacy_policy_url), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void eeaUserWithoutConsentSeesTheFormOnceThenTheNoConsentBlock() throws Exception {
        ConsentOptions.debugGeographyForTests = 1;
        // the consent info of this device is known (asked for at an earlier start)
        Activity earlier = Robolectric.buildActivity(Activity.class).setup().get();
        // Consent info is requested from a plain activity before onboarding opens, so
        // ConsentManager already reports consentIs(2) when page 3 appears.
        ConsentManager.get().requestConsentInfo(earlier, earlier, (Callback) null);
        Ui.idleUntil(() -> ConsentManager.get().consentIs(2));
        OnboardingFragment page3 = toPage3(LocalDate.now().minusYears(20));
        View root = page3.getView();
        // Page 3 must request consent and show the no-consent block instead of the setup-done
        // section.
        assertTrue(page3.consentRequested);
        assertEquals(View.VISIBLE, root.findViewById(R.id.onboarding_screen_3_no_consent_container).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.onboarding_screen_3_setup_done_container).getVisibility());
        // Retake: the form again (no choice made) → the same block
        root.findViewById(R.id.onboarding_screen_3_no_consent_retake_form_button).performClick();
        Ui.idleUntil(() -> root.findViewById(R.id.onboarding_screen_3_scroll_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.onboarding_screen_3_no_consent_container).getVisibility());
        root.findViewById(R.id.onboarding_screen_3_no_consent_upgrade_button).performClick();
        // The no-consent upgrade button uses request code 1114, the same as the no-consent screen.
        assertEquals(1114, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void lastPageSectionsAndButtons() throws Exception {
        // Notifications are turned off before page 3 opens, so the notifications section offers
        // its button.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        OnboardingFragment page3 = toPage3(LocalDate.now().minusYears(20).minusDays(10));
        View root = page3.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.onboarding_screen_3_setup_done_container).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.onboarding_screen_3_sign_in_container).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.onboarding_screen_3_upgrade_container).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.onboarding_screen_3_no_consent_container).getVisibility());
        for (int id : new int[]{R.id.onboarding_screen_3_notifications_title, R.id.onboarding_screen_3_sign_in_title, R.id.onboarding_screen_3_upgrade_title}) {
            assertFalse(text(root, id).isEmpty());
        }

        // Notifications → permission, then the section shows done
        root.findViewById(R.id.onboarding_screen_3_notifications_button).performClick();
        // The notifications button must ask for the permission with request code 1117; the grant
        // is then also recorded in the shadow application so later permission checks agree.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1117, asked.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // as SDK 35 delivers it (Activity.dispatchRequestPermissionsResult calls the overload with a device id)
        activity.onRequestPermissionsResult(1117, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED}, 0);
        assertEquals(activity.getString(R.string.onboarding_you_will_hear_from_us), text(root, R.id.onboarding_screen_3_notifications_title));

        // Sign in → the sign-in flow (request 1111); cancelled → the section is unchanged
        String signInTitle = text(root, R.id.onboarding_screen_3_sign_in_title);
        root.findViewById(R.id.onboarding_screen_3_sign_in_button).performClick();
        // Sign-in is started for result with code 1111; a cancelled result must leave the section
        // title unchanged.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1111, signIn.requestCode);
        assertEquals(KickoffActivity.class.getName(), signIn.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertEquals(signInTitle, text(root, R.id.onboarding_screen_3_sign_in_title));

        // Upgrade → ProUpgradeActivity 1113, which must answer the result; OK → the pro state
        root.findViewById(R.id.onboarding_screen_3_upgrade_button).performClick();
        // The upgrade button uses code 1113 with the upgrade-required extra, and RESULT_OK turns
        // the section title into the pro text.
        ShadowActivity.IntentForResult upgrade = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1113, upgrade.requestCode);
        assertEquals(ProUpgradeActivity.class.getName(), upgrade.intent.getComponent().getClassName());
        assertTrue(upgrade.intent.getBooleanExtra(activity.getString(R.string.pro_upgrade_required_key), false));
        shadowOf(activity).receiveResult(upgrade.intent, Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.general_youre_pro), text(root, R.id.onboarding_screen_3_upgrade_title));

        // Start ends onboarding: it is not shown again
        root.findViewById(R.id.onboarding_screen_3_start_button).performClick();
        // Start must finish the activity and store that onboarding is done.
        assertTrue(activity.isFinishing());
        assertTrue(AppSettings.didOnboarding());
    }

    @Test
    public void childSeesNoSignIn() throws Exception {
        // At age 10 the sign-in section is hidden.
        OnboardingFragment page3 = toPage3(LocalDate.now().minusYears(10));
        assertEquals(View.GONE, page3.getView().findViewById(R.id.onboarding_screen_3_sign_in_container).getVisibility());
    }

    private static String text(View root, int id) {
        // The cast throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

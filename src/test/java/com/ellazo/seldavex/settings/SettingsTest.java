/*
 * Robolectric tests of the settings screen. Each test resets static caches, builds
 * SettingsActivity and finds preferences in its SettingsFragment by keys read from string
 * resources. It changes values as a user would and idles the main looper. It then checks
 * summaries, restart intents, the data locale, the database hide flags, the consent state and the
 * analytics events that Ui.logged finds in the log under the "FA" tag.
 */
package com.ellazo.seldavex.settings;

import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.ProUpgradeActivity;
import com.ellazo.seldavex.activities.settings.SettingsActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import app.billing.BillingHolder;
import app.billing.BillingQueryTask;
import app.consentsettings.ConsentOptions;
import app.pokedex.PokemonDatabase;
import consent.ConsentManager;
import settings.SettingsFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J59-J63: the settings screen and its preferences. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The controller is kept so recreate() can be called and get() returns the current activity
     * instance after a recreation.
     */
    private ActivityController<SettingsActivity> controller;

    private SettingsFragment open() throws Exception {
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // One idle step lets the fragment transaction run before the fragment is looked up.
        Ui.idleUntil(() -> true);
        return fragment();
    }

    private SettingsFragment fragment() {
        // The fragment is looked up by its container id on every call rather than stored, because
        // a recreation replaces both the activity and the fragment.
        return (SettingsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.activity_settings_fragment_frame);
    }

    private String key(int id) {
        return controller.get().getString(id);
    }

    @Before
    public void setUp() throws Exception {
        Ui.freshProcess();
    }

    @Test
    public void opensWithTitleAndOneFragmentAfterRecreation() throws Exception {
        SettingsFragment fragment = open();
        SettingsActivity activity = controller.get();
        assertEquals(activity.getString(R.string.general_settings), activity.getSupportActionBar().getTitle());
        assertNotNull(fragment.findPreference(key(R.string.settings_key_general_dark_mode)));
        assertTrue(Ui.logged("user_opened_settings"));
        // After recreation exactly one SettingsFragment must exist; a count of 2 would mean a new
        // fragment was added on top of the restored one.
        controller.recreate();
        long settingsFragments = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SettingsFragment).count();
        assertEquals(1, settingsFragments);
    }

    @Test
    public void interfaceLanguageSetsSummaryAndRestarts() throws Exception {
        SettingsFragment fragment = open();
        ListPreference pref = fragment.findPreference(key(R.string.settings_key_general_interface_language));
        // Choosing an interface language finishes the activity, so the wait ends once isFinishing
        // is true.
        pref.setValue("es");
        Ui.idleUntil(() -> controller.get().isFinishing());
        // The summary is the language's own name followed by the summary string; for example "es"
        // gives "Español" plus that text.
        assertEquals("Español" + controller.get().getString(R.string.settings_app_interface_language_summary), pref.getSummary().toString());
        Intent restart = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(restart);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(Ui.logged("user_selected_interface_lang"));
    }

    @Test
    public void dataLanguageAppliedInPlace() throws Exception {
        SettingsFragment fragment = open();
        ListPreference pref = fragment.findPreference(key(R.string.settings_key_general_data_language));
        // The data language is applied asynchronously, so the test waits until the helper reports
        // "de" before checking the summary.
        pref.setValue("de");
        Ui.idleUntil(() -> "de".equals(PokemonViewHelper.get().getDataLocaleCode()));
        assertEquals("de", PokemonViewHelper.get().getDataLocaleCode());
        assertEquals("Deutsch" + controller.get().getString(R.string.settings_app_data_language_summary), pref.getSummary().toString());
        // Unlike the interface language, the data language does not finish or restart the
        // activity.
        assertFalse(controller.get().isFinishing());
        assertTrue(Ui.logged("user_selected_data_lang"));
        pref.setValue("en"); // the data stays loaded for the next tests: back to English
        Ui.idleUntil(() -> "en".equals(PokemonViewHelper.get().getDataLocaleCode()));
    }

    @Test
    public void darkModeStaysGatedEvenWithAnOwnedPurchase() throws Exception {
        // An owned purchase is registered and a billing query is run through the manager before
        // the screen opens, yet dark mode must still be refused.
        BillingClient.setOwnedPurchasesForTest(Collections.singletonList(new Purchase(
                "{\"productId\":\"seldavex_pro_upgrade\",\"purchaseToken\":\"t1\",\"purchaseState\":0}", "")));
        BillingHolder.manager.runWhenConnected(0, new BillingQueryTask(0));
        SettingsFragment fragment = open();
        SwitchPreferenceCompat dark = fragment.findPreference(key(R.string.settings_key_general_dark_mode));
        dark.setChecked(true);
        // The switch is turned back off asynchronously, so the test waits for it to read
        // unchecked.
        Ui.idleUntil(() -> !dark.isChecked());
        assertFalse(dark.isChecked());
        // The default of true makes this fail both when the stored value is true and when the key
        // is missing.
        assertFalse(AppSettings.getPref().getBoolean(key(R.string.settings_key_general_dark_mode), true));
        // The refused switch starts the upgrade activity for a result with request code 9999.
        ShadowActivity.IntentForResult upgrade = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(ProUpgradeActivity.class.getName(), upgrade.intent.getComponent().getClassName());
        assertEquals(9999, upgrade.requestCode);
    }

    @Test
    public void darkModeForAProUserIsKeptAndRestartsTheAppInDark() throws Exception {
        // Pro is granted before the screen opens, so the dark mode switch is accepted.
        com.ellazo.seldavex.team.TeamHost.grantPro();
        SettingsFragment fragment = open();
        SwitchPreferenceCompat dark = fragment.findPreference(key(R.string.settings_key_general_dark_mode));
        // The default night mode is a process-wide static in AppCompatDelegate; saving it here and
        // restoring it in finally keeps later tests from starting in dark mode.
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        try {
            dark.setChecked(true);
            // Turning dark mode on finishes the activity to restart the app, so the wait ends once
            // it is finishing.
            Ui.idleUntil(() -> controller.get().isFinishing());
            assertTrue(dark.isChecked() && AppSettings.isDarkMode());
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertTrue(Ui.logged("user_enabled_dark_mode"));
            Intent restart = shadowOf(controller.get()).getNextStartedActivity();
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        } finally {
            AppCompatDelegate.setDefaultNightMode(nightMode);
        }
    }

    @Test
    public void hideSwitchesSetDatabaseFlagsWithoutPokedexOpen() throws Exception {
        SettingsFragment fragment = open();
        PokemonDatabase db = PokemonDatabase.getInstance(controller.get());
        int[] hides = {R.string.settings_key_pokedex_hide_mega_evolutions, R.string.settings_key_pokedex_hide_alt_forms,
                R.string.settings_key_pokedex_hide_caught_pokemon};
        // All three hide switches are turned on. The wait only checks hideCaughtPokemon, the last
        // one set, and the next assertion then confirms the other two.
        for (int hide : hides) ((SwitchPreferenceCompat) fragment.findPreference(key(hide))).setChecked(true);
        ((SwitchPreferenceCompat) fragment.findPreference(key(R.string.settings_key_pokedex_auto_play_cry))).setChecked(true);
        Ui.idleUntil(() -> db.hideCaughtPokemon);
        assertTrue(db.hideMegaEvolutions && db.hideAltForms && db.hideCaughtPokemon);
        assertTrue(Ui.logged("user_enabled_hide_mega_evo") && Ui.logged("user_enabled_auto_play_cry"));
        // the database stays loaded for the next tests: switched off again the same way
        for (int hide : hides) ((SwitchPreferenceCompat) fragment.findPreference(key(hide))).setChecked(false);
        // The wait again keys on the last flag switched.
        Ui.idleUntil(() -> !db.hideCaughtPokemon);
        assertFalse(db.hideMegaEvolutions || db.hideAltForms || db.hideCaughtPokemon);
    }

    @Test
    public void notificationsEntryOpensSystemSettingsAndConsentHiddenOutsideEea() throws Exception {
        SettingsFragment fragment = open();
        Preference consent = fragment.findPreference(key(R.string.settings_key_general_consent));
        // The consent entry stays hidden because freshProcess set debugGeographyForTests to 0.
        assertFalse(consent.isVisible());
        Preference notifications = fragment.findPreference(key(R.string.settings_key_general_notifications));
        // The notifications entry opens the system's per-app notification settings and logs an
        // event.
        notifications.performClick();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.getAction());
        assertTrue(Ui.logged("user_opened_notifications_settings"));
    }

    @Test
    public void consentEntryForAdultInEeaResetsAndShowsForm() throws Exception {
        // An adult date of birth and a debug geography of 1 are set, and consent info is requested
        // on a throwaway activity. The test waits for the callback before the screen opens, so the
        // screen reads the loaded info when it decides whether to show the entry.
        AppSettings.saveVerifiedDateOfBirthString("1/1/1990");
        ConsentOptions.debugGeographyForTests = 1;
        boolean[] answered = new boolean[1];
        ConsentManager.get().requestConsentInfo(org.robolectric.RuntimeEnvironment.getApplication(),
                Robolectric.buildActivity(android.app.Activity.class).setup().get(), () -> answered[0] = true);
        Ui.idleUntil(() -> answered[0]);
        SettingsFragment fragment = open();
        Preference consent = fragment.findPreference(key(R.string.settings_key_general_consent));
        assertTrue(consent.isVisible());
        consent.performClick();
        // With a condition that is never true, idleUntil runs all 400 steps, about 20 s of idling
        // and sleeping, which gives the reset and the form time to finish.
        Ui.idleUntil(() -> false);
        assertTrue(ConsentManager.get().consentIs(2));
    }
}

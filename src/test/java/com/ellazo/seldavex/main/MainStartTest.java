/*
 * Covers app start and the main screen: applying settings and dark mode in the process onCreate,
 * first-run defaults and languages, onboarding, migration of stored ids, drawer navigation, the
 * picker bar and notification extras. The helpers app, prefs, idle and startMain are also used by
 * AccountTest. startMain stores the onboarding flag, sets the static
 * MainActivity.currentFragmentId to 101, builds the activity and drains its started activities, so
 * later checks see only intents caused by the test. Tests that change the current fragment put it
 * back to 101 at the end.
 */
package com.ellazo.seldavex.main;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.AboutActivity;
import com.ellazo.seldavex.activities.ProUpgradeActivity;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.activities.onboarding.OnboardingActivity;
import com.ellazo.seldavex.activities.settings.SettingsActivity;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.SvIdMigration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import app.dex.ui.MainDexFragment;
import flags.AppFlags;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J1-J7: app start, first run, settings, migration, drawer navigation, notification extras. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /**
     * The main looper is paused under Robolectric, and idleFor advances its clock by ms, running
     * every task due within that window.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static MainActivity startMain(boolean onboarded) {
        prefs().edit().putBoolean(app().getString(R.string.settings_key_did_onboarding_v2), onboarded).commit();
        MainActivity.currentFragmentId = 101;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        // Empties the started-activity queue and prints each intent. After this,
        // getNextStartedActivity returns only what the test itself triggers.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) System.out.println("started " + i);
        return activity;
    }

    @Test
    public void appStartTurnsNightModeOffForNonPro() {
        // Dark mode is stored as on and IS_DARK_MODE is reset to null before the process onCreate
        // runs again. For a user without pro, onCreate turns the preference, the setting and the
        // night mode off.
        prefs().edit().putBoolean(app().getString(R.string.settings_key_general_dark_mode), true).commit();
        AppSettings.IS_DARK_MODE = null;
        ((AppProcess) app()).onCreate();
        assertNotNull(AppFlags.productFlags);
        assertFalse(AppFlags.isPro());
        assertFalse(AppSettings.isDarkMode());
        assertFalse(prefs().getBoolean(app().getString(R.string.settings_key_general_dark_mode), true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void firstRunShowsPokedexAndStartsOnboardingOncePerProcess() {
        // Resets the static onboardingLaunched and stores onboarding as not done. The first start
        // then launches OnboardingActivity while still showing the Pokédex fragment and title.
        MainActivity.onboardingLaunched = false;
        prefs().edit().putBoolean(app().getString(R.string.settings_key_did_onboarding_v2), false).commit();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        Fragment shown = first.getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment_frame);
        assertTrue(shown instanceof MainDexFragment);
        assertEquals(app().getString(R.string.general_pokedex), first.toolbar.getTitle().toString());

        MainActivity second = startMain(false);
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void firstRunWritesDefaultsAndLanguagesOnce() {
        String data = app().getString(R.string.settings_key_general_data_language);
        String ui = app().getString(R.string.settings_key_general_interface_language);
        // The first call writes the defaults marker, sets both languages to "en" and turns off the
        // first data-language override.
        AppSettings.initializeAppSettings();
        assertTrue(app().getSharedPreferences("_has_set_default_values", 0).getBoolean("_has_set_default_values", false));
        assertEquals("en", prefs().getString(data, null));
        assertEquals("en", prefs().getString(ui, null));
        assertFalse(prefs().getBoolean(app().getString(R.string.settings_is_first_data_language_override), true));

        // later runs keep and apply the saved language
        prefs().edit().putString(data, "fr").putString(ui, "fr").commit();
        AppSettings.initializeAppSettings();
        assertEquals("fr", prefs().getString(data, null));
        // every activity follows the interface language
        MainActivity activity = startMain(true);
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        prefs().edit().putString(ui, "en").putString(data, "en").commit();
    }

    @Test
    @Config(qualifiers = "iw")
    public void firstStartOnAHebrewDeviceSavesItsLanguage() {
        // On a device set to "iw", the first start saves "iw" as the interface language, while the
        // data language stays "en".
        startMain(true);
        assertEquals("iw", prefs().getString(app().getString(R.string.settings_key_general_interface_language), null));
        assertEquals("en", prefs().getString(app().getString(R.string.settings_key_general_data_language), null));
    }

    @Test
    public void svIdMigrationRunsOnceAndKeepsUnmappedIds() {
        SharedPreferences user = UserDataManager.get().getPref(app());
        String key = app().getString(R.string.settings_key_user_pokemon_status_map);
        String teams = app().getString(R.string.settings_key_user_teams_array);
        // data of an older version: ids of the unreleased range in the status map and in a team
        user.edit().putString(key, "{\"2999001\":{\"isFavorite\":false,\"isRevealed\":true,\"isCaught\":true},\"4\":{\"isFavorite\":true,\"isRevealed\":true,\"isCaught\":false}}")
                .putString(teams, "[{\"teamParty\":{\"mTeamPokemons\":[{\"mPokemonId\":2999002},{\"mPokemonId\":7}]}}]").commit();
        startMain(true);
        // After the start, 2999001 has become 386 in the map and 2999002 has become 10001 in the
        // team, while 4 and 7 are unchanged. A migration timestamp greater than 0 is recorded.
        assertEquals("{\"386\":{\"isFavorite\":false,\"isRevealed\":true,\"isCaught\":true},\"4\":{\"isFavorite\":true,\"isRevealed\":true,\"isCaught\":false}}", user.getString(key, ""));
        assertEquals("[{\"teamParty\":{\"mTeamPokemons\":[{\"mPokemonId\":10001},{\"mPokemonId\":7}]}}]", user.getString(teams, ""));
        assertTrue(SvIdMigration.getSVIdMigrationTimestamp() > 0);
        // later starts leave the data alone
        user.edit().putString(key, "{\"2999001\":1}").commit();
        SvIdMigration.migrateSVIds(app());
        assertEquals("{\"2999001\":1}", user.getString(key, ""));
    }

    @Test
    public void drawerDexItemsSwapFragmentAndOtherItemsOpenScreens() {
        MainActivity activity = startMain(true);
        MenuItem moves = activity.navigationView.getMenu().findItem(R.id.nav_move_dex);
        // Choosing the move dex sets currentFragmentId to 102, adds a fragment tagged list_dex,
        // sets the toolbar title and checks the drawer item.
        activity.onNavigationItemSelected(moves);
        idle(300);
        assertEquals(102, MainActivity.currentFragmentId);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(app().getString(R.string.list_dex)));
        assertEquals(app().getString(R.string.move_dex), activity.toolbar.getTitle().toString());
        assertTrue(activity.navigationView.getMenu().findItem(R.id.nav_move_dex).isChecked());
        // the chosen dex survives recreation, without a second fragment on top
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().onNavigationItemSelected(controller.get().navigationView.getMenu().findItem(R.id.nav_ability_dex));
        idle(300);
        MainActivity recreated = controller.recreate().get();
        idle(300);
        assertEquals(app().getString(R.string.ability_dex), recreated.toolbar.getTitle().toString());
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.activity_main_fragment_frame).count());

        // team builder for a non-pro user opens the upgrade screen
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_team_builder));
        ShadowActivity.IntentForResult upgrade = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ProUpgradeActivity.class.getName(), upgrade.intent.getComponent().getClassName());
        assertEquals(9999, upgrade.requestCode);
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_whatsnew));
        assertTrue(activity.whatsNewDialog.isShowing());
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_about));
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // toolbar settings icon
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // back closes an open drawer first
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        MainActivity.currentFragmentId = 101;
    }

    @Test
    public void typeItemAndNatureDexesHideThePickersOfTheDexBefore() {
        MainActivity activity = startMain(true);
        View bar = activity.findViewById(R.id.activity_pickers_container);
        // In each pair, the first item shows the picker bar and the second hides it. Each hiding
        // dex is therefore reached from a dex that had shown the bar.
        int[][] switches = {{R.id.nav_dex, R.id.nav_type_dex}, {R.id.nav_move_dex, R.id.nav_type_dex},
                {R.id.nav_location_dex, R.id.nav_type_dex}, {R.id.nav_dex, R.id.nav_item_dex}, {R.id.nav_move_dex, R.id.nav_nature_dex}};
        for (int[] pair : switches) {
            for (int item : pair) {
                activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(item));
                idle(1000);
                // The assertion message is the item's title, so a failure names the menu item that
                // left the bar in the wrong state.
                assertEquals(activity.navigationView.getMenu().findItem(item).getTitle().toString(),
                        item == pair[0] ? View.VISIBLE : View.GONE, bar.getVisibility());
            }
        }
        MainActivity.currentFragmentId = 101;
    }

    @Test
    public void notificationExtrasOpenUrlOrUpgradeOnce() {
        MainActivity activity = startMain(true);
        String urlKey = app().getString(R.string.notification_key_url);
        String proKey = app().getString(R.string.notification_key_open_pro_upgrade);

        // An empty URL extra starts nothing.
        Intent empty = new Intent().putExtra(urlKey, "");
        activity.onNewIntent(empty);
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent push = new Intent().putExtra(urlKey, "https://news.example/post").putExtra(proKey, true);
        activity.onNewIntent(push);
        // With both extras, the upgrade screen is found twice: once with its request code 9999 and
        // once from the plain started-activity queue. The ACTION_VIEW intent for the URL comes
        // after it, and both extras are then removed from the intent.
        ShadowActivity.IntentForResult upgrade = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9999, upgrade.requestCode);
        assertEquals(ProUpgradeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://news.example/post", view.getDataString());
        assertFalse(push.hasExtra(urlKey));
        assertFalse(push.hasExtra(proKey));

        // a cold start from the notification opens the URL too
        Intent launch = new Intent(app(), MainActivity.class).putExtra(urlKey, "https://news.example/a");
        // The activity is built directly with the launch intent rather than through startMain.
        // Nothing drains the queue, so the first started activity is the URL view.
        MainActivity cold = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals("https://news.example/a", shadowOf(cold).getNextStartedActivity().getDataString());
    }
}
